/*
 * Renders Material 3 snackbars with the app's own shape, colors and typography. SnackBarCompose
 * hosts them, reading the message and action label from the host state's current snackbar and
 * handing them to CustomSnackBar. CustomSnackBar lays out the message text and, when asked, an
 * action button built by the private helpers.
 */
package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

@Composable
fun CustomSnackBar(
    modifier: Modifier = Modifier,
    message: String,
    actionLabel: String? = null,
    actionOnNewLine: Boolean = false,
    onAction: (() -> Unit)? = null,
) {
    Snackbar(
        modifier = modifier,
        actionOnNewLine = actionOnNewLine,
        shape = RoundedCornerShape(size = DimensionTokens.dimension4),
        containerColor = ColorPalette.snackBarContainer,
        action = {
            if (actionLabel != null && onAction != null) {
                SnackBarAction(label = actionLabel, onClick = onAction)
            }
        },
        content = {
            SnackBarData(message = message)
        },
    )
}

@Composable
fun SnackBarCompose(
    modifier: Modifier = Modifier,
    actionOnNewLine: Boolean = false,
    hostState: SnackbarHostState,
    onAction: (() -> Unit)? = null,
) {
    SnackbarHost(
        hostState = hostState,
        modifier = modifier,
        snackbar = {
            val snackbarVisuals = hostState.currentSnackbarData?.visuals
            val message = snackbarVisuals?.message.orEmpty()
            val label = snackbarVisuals?.actionLabel
            CustomSnackBar(
                message = message,
                actionLabel = label,
                actionOnNewLine = actionOnNewLine,
                // Dismisses the current snackbar before running the caller's action.
                onAction = remember(hostState, onAction) {
                    {
                        // Dismissal runs first, so the caller's action runs after the host has
                        // been told to close this snackbar.
                        hostState.currentSnackbarData?.dismiss()
                        onAction?.invoke()
                    }
                },
            )
        },
    )
}

@Composable
private fun SnackBarData(
    modifier: Modifier = Modifier,
    message: String,
) {
    Text(
        text = message,
        style = MaterialTheme.typography.bodyMedium,
        modifier = modifier.wrapContentSize(),
        color = ColorPalette.snackBarContent,
    )
}

@Composable
private fun SnackBarAction(
    modifier: Modifier = Modifier,
    label: String,
    onClick: () -> Unit,
) {
    // The button's content padding is zeroed, so the horizontal spacing comes entirely from the
    // label's own padding. The vertical padding and fixed height set the button's size inside the
    // snackbar.
    Button(
        modifier = modifier
            .wrapContentSize()
            .padding(vertical = DimensionTokens.dimension8)
            .height(DimensionTokens.snackBarActionHeight)
            .clip(shape = RoundedCornerShape(size = DimensionTokens.snackBarActionCorner)),
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(
            containerColor = ColorPalette.snackBarActionContainer,
        ),
        contentPadding = PaddingValues(DimensionTokens.dimension0),
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.padding(horizontal = DimensionTokens.dimension16),
            color = ColorPalette.snackBarActionContent,
        )
    }
}
