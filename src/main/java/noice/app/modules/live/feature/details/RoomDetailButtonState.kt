/*
 * Gives the room details screen a closed set of main-button modes, each wrapping a preset
 * ButtonState. Because the interface is sealed, a when over it can be exhaustive. Each preset is
 * only a constructor default, so a caller may pass another ButtonState. Since these are data
 * classes, two instances are equal exactly when their ButtonState values are equal.
 */
package noice.app.modules.live.feature.details

import androidx.compose.ui.graphics.Color
import noice.app.R
import unnamed.ColorDefaults

sealed interface RoomDetailButtonState {

    /**
     * Every variant exposes its look through this one property, so a renderer needs no per-variant
     * code to draw the button.
     */
    val state: ButtonState
    /**
     * Join, ReminderSet and Locked keep ButtonState's default colors and change only the text and
     * icon.
     */
    data class Join(override val state: ButtonState = ButtonState(text = "Gabung Sekarang")): RoomDetailButtonState
    /**
     * Same label as Join but with enable = false and the disabled styling shared by TicketClosed,
     * TicketYetToOpen and Ended: disabled text and border over transparent content.
     */
    data class JoinLegacyTicketed(override val state: ButtonState = ButtonState(text = "Gabung Sekarang", enable = false, textColor = ColorDefaults.disabled, contentColor = Color.Transparent, borderColor = ColorDefaults.disabled)): RoomDetailButtonState
    data class ReminderSet(override val state: ButtonState = ButtonState(text = "Pasang Alarm", icon = R.drawable.ic_bell_black)): RoomDetailButtonState
    /**
     * ReminderRemove and Leave share an outlined look: primary text, transparent content and an
     * outline border, while staying enabled.
     */
    data class ReminderRemove(override val state: ButtonState = ButtonState(
        text = "Alarm Aktif",
        icon = R.drawable.ic_bell_added_yellow,
        textColor = ColorDefaults.primary,
        contentColor = Color.Transparent,
        borderColor= ColorDefaults.outline,
    )): RoomDetailButtonState
    data class Locked(override val state: ButtonState = ButtonState(text = "Buka Live VIP", icon = R.drawable.ic_lock_black)): RoomDetailButtonState
    data class Leave(override val state: ButtonState = ButtonState(
        text = "Tinggalkan Room",
        icon = R.drawable.ic_door_exit_primary,
        textColor = ColorDefaults.primary,
        contentColor = Color.Transparent,
        borderColor= ColorDefaults.outline,
    )): RoomDetailButtonState
    data class TicketClosed(
        override val state: ButtonState = ButtonState(
            text = "Tutup",
            enable = false,
            textColor = ColorDefaults.disabled,
            contentColor = Color.Transparent,
            borderColor = ColorDefaults.disabled,
        )): RoomDetailButtonState

    data class TicketYetToOpen(
        override val state: ButtonState = ButtonState(
            text = "Segera",
            enable = false,
            textColor = ColorDefaults.disabled,
            contentColor = Color.Transparent,
            borderColor = ColorDefaults.disabled,
        )): RoomDetailButtonState

    data class Ended(
        override val state: ButtonState = ButtonState(
            text = "Live telah Berakhir",
            enable = false,
            textColor = ColorDefaults.disabled,
            contentColor = Color.Transparent,
            borderColor = ColorDefaults.disabled
        )): RoomDetailButtonState

}
