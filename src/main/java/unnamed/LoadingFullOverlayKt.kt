/*
 * Full-screen loading overlay: a 60%-opaque background with a progress indicator centered on top.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun LoadingFullOverlay(modifier: Modifier = Modifier) {
    // The no-op clickable with a null indication consumes taps without a ripple, so content
    // beneath the overlay cannot be clicked while it shows.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(ColorPalette.overlayBackground.copy(alpha = 0.6f))
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = { },
            )
    ) {
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center),
            color = ColorPalette.loadingIndicator
        )
    }
}
