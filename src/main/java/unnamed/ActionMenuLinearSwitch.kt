/*
 * Draws one settings-style row: an icon and a label that fill the free width, with a Switch at the
 * end. The caller owns the checked state and receives changes through onCheckedChange. When
 * enabled is false, the row fades to 30% opacity and taps on the switch call onDisabledClick
 * instead.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import noice.app.ui.utils.vectorResource

@Composable
internal fun ActionMenuLinearSwitch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    @StringRes textRes: Int,
    @DrawableRes drawableRes: Int,
    enabled: Boolean = true,
    onDisabledClick: (() -> Unit)? = null
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = AppTheme.itemPadding(),
                vertical = AppTheme.itemPadding()
            )
            .alpha(if (enabled) 1f else 0.3f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the icon and text all the width the Switch does not take, which pushes
        // the switch to the end edge.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.itemSpacing()),
            verticalAlignment = Alignment.Top
        ) {
            Image(
                imageVector = vectorResource(drawableRes),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterVertically)
            )
            Text(
                text = stringResource(id = textRes),
                modifier = Modifier.align(Alignment.CenterVertically),
                style = AppTheme.typography.body,
            )
        }
        // The Switch itself is never disabled, so taps still arrive and this handler routes them
        // by enabled. remember is keyed on all three inputs, so the lambda is rebuilt when any of
        // them changes.
        val onCheckedChangeHandler: (Boolean) -> Unit = remember(enabled, onCheckedChange, onDisabledClick) {
            { checked: Boolean ->
                when {
                    enabled -> onCheckedChange(checked)
                    else -> onDisabledClick?.invoke()
                }
            }
        }
        // checked is passed straight through, so a tap while disabled leaves the switch as it was
        // unless the caller changes checked.
        Switch(checked = checked, onCheckedChange = onCheckedChangeHandler)
    }
}
