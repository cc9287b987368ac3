/*
 * Describes one button's look and enablement; unless overridden, it is enabled, has no icon, and
 * uses onPrimary text on primary content and border colors.
 */
package noice.app.modules.live.feature.details

import androidx.compose.ui.graphics.Color
import unnamed.ColorDefaults

data class ButtonState(
    val text: String,
    val icon: Int? = null,
    val enable: Boolean = true,

    val textColor: Color = ColorDefaults.onPrimary,
    val contentColor: Color = ColorDefaults.primary,
    val borderColor: Color = ColorDefaults.primary,
) {
}
