/*
 * Shows a row with an error icon and a message taken from a string resource, or nothing when show
 * is false.
 */
package unnamed

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import noice.app.ui.utils.vectorResource

@Composable
fun TextFieldError(
    modifier: Modifier = Modifier,
    @StringRes message: Int,
    show: Boolean = true,
) {
    // Returning early emits no layout at all, so a hidden error takes up no space.
    if (!show) return

    // The icon and the text are separated by a fixed token gap, and each is centred vertically so
    // their different heights line up.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(DimensionTokens.dimension5)
    ) {
        // A null content description marks the icon as decorative, so accessibility services read
        // only the message.
        Image(
            imageVector = vectorResource(AppIcons.errorIcon),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically)
        )
        Text(
            text = stringResource(message),
            modifier = Modifier.align(Alignment.CenterVertically),
            color = ColorPalette.error,
            style = AppTheme.typography.bodySmall
        )
    }
}
