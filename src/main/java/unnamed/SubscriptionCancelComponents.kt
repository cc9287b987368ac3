/*
 * Two Compose pieces for the subscription screens: a text button with a left-arrow icon, and an
 * unsubscribe confirmation dialog. The dialog's visibility lives in a MutableState that the caller
 * owns. Both dialog buttons set it to false, and only the yes button then runs the unsubscribe
 * action.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import noice.app.R

/** A back button with its arrow icon and [label], as on the top of the subscription pages. */
@Composable
fun PsButtonWithIcon(modifier: Modifier = Modifier, onClick: () -> Unit, label: String) {
    TextButton(onClick = onClick, modifier = modifier) {
        // The description is null because the label Text beside the icon already names the button.
        Image(painter = painterResource(R.drawable.ic_left_arrow_white), contentDescription = null)
        // The start padding puts 8 dp between the arrow and the label.
        Text(text = label, color = primaryTextColor, modifier = Modifier.padding(start = 8.dp))
    }
}

/**
 * Asks to confirm the unsubscribe: [unsubscribeButton] runs on "yes", and both answers clear
 * [shouldShowDialog], which hides the dialog.
 */
@Composable
fun ConfirmationDialog(
    title: String,
    description: String,
    shouldShowDialog: MutableState<Boolean>,
    unsubscribeButton: () -> Unit,
) {
    Column(
        modifier = Modifier.background(Color(0xFF1E1B29), RoundedCornerShape(14.dp)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(text = title, color = primaryTextColor, style = appTypography.itemTitle)
        Text(text = description, color = secondaryTextColor, style = appTypography.itemDescription)
        // Aligns only this row to the column's end, while the title and description stay at the
        // start.
        Row(modifier = Modifier.align(Alignment.End)) {
            // Cancel only clears the state, so the caller's composition stops showing the dialog
            // and no unsubscribe runs.
            TextButton(onClick = { shouldShowDialog.value = false }) {
                Text(text = stringResource(R.string.batal), color = secondaryTextColor)
            }
            // The state is cleared before unsubscribeButton runs, and both happen in the same
            // click.
            TextButton(onClick = {
                shouldShowDialog.value = false
                unsubscribeButton()
            }) {
                Text(text = stringResource(R.string.yes), color = primaryTextColor)
            }
        }
    }
}
