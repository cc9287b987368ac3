/*
 * Shared Compose helpers for screens: a composable that reports the latest lifecycle event of an
 * owner, content transforms for vertical slide and fade switches, modifiers for a moving-gradient
 * placeholder and unbounded-ripple clicks, a lightness-based darkening helper for ARGB longs, and
 * resource-loading wrappers. Lifecycle tracking adds an observer while in composition and removes
 * it on dispose. The shimmer modifier keeps its measured size in state so the animated gradient
 * span follows the layout.
 */
package noice.app.ui.utils

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.toSize
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import unnamed.*

@Composable
fun rememberLifecycleEvent(lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current): Lifecycle.Event {
    // Holds ON_ANY until the first event arrives; each write triggers recomposition of readers.
    val lifecycleEvent = remember { mutableStateOf(Lifecycle.Event.ON_ANY) }

    // Keyed on the owner, so passing a different owner removes the old observer and registers a
    // new one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event -> lifecycleEvent.value = event }
        lifecycleOwner.lifecycle.addObserver(observer)

        // Removing the observer stops events from writing into state after this call leaves
        // composition.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Reading the value here subscribes the calling composition to later events.
    return lifecycleEvent.value
}

/**
 * Black shadow offset 1 right and 2 down with a 0.1 blur radius.
 */
val defaultStyle: Shadow = Shadow(Color.Black, Offset(1f, 2f), 0.1f)

// Slides the new content in from one side and the old content out to the opposite side.
@OptIn(ExperimentalAnimationApi::class)
fun createSlideSpec(forward: Boolean): ContentTransform {
    // Forward: new content enters from below (offset of its full height) and old content exits
    // upward; backward reverses both directions, all over 600 ms.
    return if (forward) {
        ContentTransform(
            slideInVertically(
                initialOffsetY = { it },
                animationSpec = tween(durationMillis = 600)
            ),
            slideOutVertically(
                targetOffsetY = { -it },
                animationSpec = tween(durationMillis = 600)
            )
        )
    } else {
        ContentTransform(
            slideInVertically(
                initialOffsetY = { -it },
                animationSpec = tween(durationMillis = 600)
            ),
            slideOutVertically(
                targetOffsetY = { it },
                animationSpec = tween(durationMillis = 600)
            )
        )
    }
}

/**
 * The incoming content fades in over 3000 ms while the outgoing content fades out in 1500 ms, so
 * the old content is gone halfway through.
 */
fun createFadeSpec(): ContentTransform =
    ContentTransform(
        fadeIn(animationSpec = tween(durationMillis = 3000), initialAlpha = 0f),
        fadeOut(animationSpec = tween(durationMillis = 1500), targetAlpha = 0f)
    )

fun Modifier.shimmerEffect(): Modifier = composed {
    // Starts at zero, so the first frames sweep over an empty range until the layout callback
    // stores the real size.
    var size by remember { mutableStateOf(Size.Zero) }
    // Gradient start x runs from -2w to 2w every 1000 ms and restarts; for a width of 100 it goes
    // from -200 to 200.
    val startOffsetX by rememberInfiniteTransition("ShimmerTransition").animateFloat(
        -2f * size.width,
        2f * size.width,
        infiniteRepeatable(
            animation = tween(1000)
        ),
        "ShimmerAnimation"
    )

    // The band spans one width diagonally (end = start + width, full height), with the lighter
    // gray at both ends.
    background(
            brush = Brush.linearGradient(
                colors = listOf(
                    Color(0xFF6D6B6B),
                    Color(0xFF4E4E4E),
                    Color(0xFF6D6B6B),
                ),
                start = Offset(
                    x = startOffsetX,
                    y = 0f
                ),
                end = Offset(
                    x = startOffsetX + size.width,
                    y = size.height
                )
            )
        )
    .onGloballyPositioned { size = it.size.toSize() }
}

/**
 * The remembered interaction source survives recomposition; the ripple is not clipped to the
 * element's bounds.
 */
fun Modifier.unboundedClick(
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = ripple(bounded = false),
        enabled = enabled,
        onClick = onClick
    )
}

/**
 * Unlike unboundedClick this is always enabled; Color.Unspecified leaves the ripple color to its
 * default.
 */
fun Modifier.onRippleClick(color: Color = Color.Unspecified, onClick: () -> Unit) = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = ripple(bounded = false, color = color),
        onClick = onClick,
    )
}

// Scales the HSL lightness of the color down by the given factor.
fun darkenColor(
    color: Long,
    factor: Float = 0.5f,
): Long {
    var hsl = FloatArray(3)
    // toInt keeps the low 32 bits, the ARGB int.
    ColorUtils.colorToHSL(color.toInt(), hsl)
    // A factor of 0.5 halves lightness, 0 keeps it, 1 gives black.
    var ch = 1f - factor
    hsl[2] = hsl[2] * ch
    // The mask undoes sign extension: int 0xFF000000 (negative) becomes 0xFF000000L instead of a
    // negative long.
    return ColorUtils.HSLToColor(hsl).toLong() and 0xFFFFFFFFL
}

/**
 * Plain wrapper that loads a vector drawable by resource id.
 */
@Composable
fun vectorResource(id: Int): ImageVector {
    return ImageVector.vectorResource(id)
}

/** The painter of a drawable icon (AppIcons holds their ids). */
@Composable
fun rememberIconPainter(@androidx.annotation.DrawableRes id: Int): androidx.compose.ui.graphics.painter.Painter =
    androidx.compose.ui.res.painterResource(id)

/** The vector of a drawable icon (NoiceIcons holds their ids). */
@Composable
fun iconVector(@androidx.annotation.DrawableRes id: Int): ImageVector = vectorResource(id)
