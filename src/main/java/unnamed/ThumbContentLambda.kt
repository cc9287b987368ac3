package unnamed

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import noice.app.R

/**
 * Draws the inner layers: when live, a gradient ring with a border ring inside it, then the image,
 * which is clickable only while live. Called inside the thumbnail's ConstraintLayout, whose scope
 * is [scope]; the flags and [onLayoutChanged] are kept for the caller and not read, since the
 * ConstraintLayout itself tracks constraint changes.
 */
class ThumbContentLambda(private val scope: ConstraintLayoutScope, private val groupFlags: Int, private val onLayoutChanged: () -> Unit, private val isLive: Boolean, private val changedFlags: Int, private val onThumbClick: () -> Unit, private val url: String, private val onPaletteColor: (Color) -> Unit, private val progress: State<Float>) {
    @Composable
    operator fun invoke() = with(scope) {
        val (gradientRef, borderRef, imageRef) = createRefs()
        // Live layout: the image is inset by ringWidth inside the border, which is itself
        // inset by ringWidth inside the gradient.
        var ringWidth = liveRingWidth
        if (isLive) {
            // The gradient ring's alpha is the progress value, so it pulses with the
            // animation, staying between 0.2 and 1.0.
            Box(
                Modifier.constrainAs(gradientRef, FillParentConstraints).clip(CircleShape)
                    .alpha(progress.value)
                    .border(ringWidth, Brush.horizontalGradient(liveRingColors), CircleShape)
            )
            // The border constraints are rebuilt when either the gradient reference or
            // ringWidth changes.
            val borderConstraints = remember(gradientRef, ringWidth) { MarginedFillConstraints(gradientRef, ringWidth) }
            Box(Modifier.constrainAs(borderRef, borderConstraints).clip(CircleShape).border(ringWidth, liveRingGapColor, CircleShape))
        }
        // Without the ring, the image is inset from the parent by a different dimension
        // instead of the ring width.
        if (!isLive) {
            ringWidth = restingInset
        }
        // The key includes isLive because ConditionalThumbConstraints switches its target on
        // that value even when the other keys stay the same.
        val imageConstraints = remember(isLive, borderRef, ringWidth) { ConditionalThumbConstraints(isLive, borderRef, ringWidth) }
        val imageModifier = Modifier.constrainAs(imageRef, imageConstraints).clip(CircleShape)
        val clickAction = remember(onThumbClick) { ForwardingAction(onThumbClick) }
        // Only a live thumbnail reacts to clicks; otherwise the modifier is left as it is.
        val clickableModifier = if (isLive) imageModifier.clickable(onClick = clickAction::invoke) else imageModifier
        // Hardware bitmaps are off so the palette can read the loaded pixels.
        val imageRequest = ImageRequest.Builder(LocalContext.current).data(url).allowHardware(false).build()
        // The placeholder and the error state use the same resource painter.
        val placeholderPainter = painterResource(R.drawable.ic_user_profile)
        val errorPainter = painterResource(R.drawable.ic_user_profile)
        val paletteCallback = remember(onPaletteColor) { PaletteExtractor(onPaletteColor) }
        AsyncImage(
            model = imageRequest,
            contentDescription = null,
            modifier = clickableModifier,
            placeholder = placeholderPainter,
            error = errorPainter,
            onSuccess = { state: AsyncImagePainter.State.Success -> paletteCallback(state) },
            contentScale = ContentScale.Crop
        )
    }

    private companion object {
        /** Width of each live ring. */
        val liveRingWidth = 2.dp

        /** Inset of the image from the parent when no ring is drawn. */
        val restingInset = 0.dp

        /** The live ring's gradient stops and the gap ring between it and the image. */
        val liveRingColors = listOf(AccentColor, Color(0xFFFF8A00), Color(0xFFE5206F))
        val liveRingGapColor = ProfileBackground
    }
}
