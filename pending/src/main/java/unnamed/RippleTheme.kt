/*
 * Chooses ripple animation specs by interaction type and remembers a ripple indication; unmatched
 * interactions fall back to the 15 ms linear default.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

@JvmField
val DefaultRippleSpec = TweenSpec<Float>(durationMillis = 15, easing = EasingKt.linearEasing())

fun pressedSpec(x: Interaction): AnimationSpec<Float> {
    return pressedSpecFor(x)
}

fun focusedSpec(x: Interaction): AnimationSpec<Float> {
    return focusedSpecFor(x)
}

/**
 * Focus and drag-start get a new 45 ms linear tween on each call; hover and everything else share
 * the default.
 */
fun pressedSpecFor(x: Interaction): AnimationSpec<Float> {
    return when (x) {
        is HoverEnterInteraction -> DefaultRippleSpec
        is FocusInteraction -> TweenSpec(durationMillis = 45, easing = EasingKt.linearEasing())
        is DragStartInteraction -> TweenSpec(durationMillis = 45, easing = EasingKt.linearEasing())
        else -> DefaultRippleSpec
    }
}

/**
 * Only drag-start differs here, with 150 ms; focus and hover use the default.
 */
fun focusedSpecFor(x: Interaction): AnimationSpec<Float> {
    return when (x) {
        is HoverEnterInteraction -> DefaultRippleSpec
        is FocusInteraction -> DefaultRippleSpec
        is DragStartInteraction -> TweenSpec(durationMillis = 150, easing = EasingKt.linearEasing())
        else -> DefaultRippleSpec
    }
}

@Composable
fun rememberRipple(
    bounded: Boolean = true,
    radius: Dp = Dp.Unspecified,
    color: Color = Color.Unspecified
): Indication {
    // Color passes through updated state so a new color reaches the existing indication, while a
    // change to bounded or radius builds a new one.
    val colors = rememberUpdatedState(color)
    return remember(bounded, radius) {
        RippleIndication(bounded, radius, colors) }
}
