/*
 * Shows a circular profile thumbnail that, while isLive is true, pulses a ring around the image
 * and carries a red "LIVE" badge under it. A shared progress state starts at 0.2. A LaunchedEffect
 * keyed on isLive drives an Animatable back and forth and copies each frame into progress through
 * ThumbAnimationUpdater. ThumbContentLambda reads progress as the ring's alpha, and when isLive
 * turns false the effect writes 0.2 back.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout

@Composable
fun ProfileLiveThumb(
    modifier: Modifier = Modifier,
    url: String,
    isLive: Boolean,
    onPaletteColor: (Color) -> Unit,
    onThumbClick: () -> Unit
) {
    val progress = remember { mutableStateOf(0.2f) }
    // Starts from progress's current value, which is 0.2 on first composition.
    val animatableProgress = remember { Animatable(readProgress(progress)) }

    // Keyed on isLive, so toggling it cancels the running animation and starts the matching
    // branch.
    LaunchedEffect(isLive) {
        if (isLive) {
            // Example: with progress at 0.2 the target is 0.2 + 0.8 = 1.0. Each leg takes 500 ms
            // at a linear rate, and Reverse makes it swing 0.2 to 1.0 and back indefinitely.
            animatableProgress.animateTo(
                readProgress(progress) + 0.8f,
                infiniteRepeatable(tween(500, easing = LinearEasing), RepeatMode.Reverse),
                block = ThumbAnimationUpdater(progress)
            )
        } else {
            // Only progress is reset here. The ring that reads it is not drawn while not live.
            writeProgress(progress, 0.2f)
        }
    }

    ConstraintLayout(modifier.wrapContentSize()) {
        val (thumbRef, labelRef) = createRefs()
        // The badge is composed before the thumb, but zIndex 1 draws it on top where the two
        // overlap.
        if (isLive) {
            // Keyed on thumbRef, so the same constraints object is reused across recompositions.
            val labelConstraints = remember(thumbRef) { ThumbLabelConstraints(thumbRef) }
            val labelShape = RoundedCornerShape(LiveThumbDimens.labelCorner)
            Box(
                Modifier.height(LiveThumbDimens.labelHeight)
                    .constrainAs(labelRef, labelConstraints)
                    .wrapContentWidth()
                    .clip(labelShape)
                    .border(LiveThumbDimens.labelBorder, Color.White, labelShape)
                    .background(Color.Red)
                    .zIndex(1.0f)
            ) {
                Text(
                    "LIVE",
                    Modifier.align(Alignment.Center).padding(horizontal = LiveThumbDimens.labelPadding),
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // A fixed 96 dp square pinned to the parent's top. The nested ConstraintLayout supplies
        // the scope that ThumbContentLambda places its layers in.
        ConstraintLayout(Modifier.size(LiveThumbDimens.thumbSize).constrainAs(thumbRef, ParentEdgesConstraints)) {
            // Builds the content object and invokes it at once within this composition, passing
            // progress as State so the ring's alpha is read on each recomposition.
            ThumbContentLambda(this, 0, {}, isLive, 0, onThumbClick, url, onPaletteColor, progress)()
        }
    }
}

/** Sizes of the thumbnail and its "LIVE" badge. */
private object LiveThumbDimens {
    val thumbSize = 96.dp
    val labelHeight = 18.dp
    val labelCorner = 4.dp
    val labelBorder = 1.dp
    val labelPadding = 6.dp
}

fun readProgress(progress: MutableState<Float>): Float = progress.value

fun writeProgress(progress: MutableState<Float>, value: Float) {
    progress.value = value
}
