/*
 * Models the one-off events a live stream screen reacts to as a sealed set, so a when over
 * UiAction can be exhaustive.
 */
package noice.app.modules.live.stream.common

import androidx.annotation.StringRes
import noice.app.model.ExoNotificationData
import noice.app.modules.live.model.block.Moderation

sealed interface UiAction {
    /**
     * Notification data may be null, so handlers of Started and Edited must work without it.
     */
    data class Started(val exoNotificationData: ExoNotificationData?) : UiAction
    data class Edited(val exoNotificationData: ExoNotificationData?) : UiAction
    /**
     * Carries ready text, while TrySnackBar and ShowToast take a string resource id instead.
     */
    data class TryStringSnackBar(val message: String) : UiAction
    data class TrySnackBar(@StringRes val stringRes: Int) : UiAction
    data class ShowToast(@StringRes val stringRes: Int) : UiAction
    data class ShowToastMessage(val string: String) : UiAction
    object Dismiss : UiAction
    data class ModerationDialog(val moderation: Moderation) : UiAction
    object Retry : UiAction
    /** Asks the user to confirm; onConfirm or onCancel runs with the answer. */
    data class Confirmation(val onConfirm: () -> Unit, val onCancel: () -> Unit) : UiAction
}
