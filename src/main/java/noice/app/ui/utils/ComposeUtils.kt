package noice.app.ui.utils

import androidx.compose.animation.ExperimentalAnimationApi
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
import androidx.compose.ui.platform.h
import androidx.compose.ui.res.b
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import unnamed.*

@Composable
fun rememberLifecycleEvent(lifecycleOwner: LifecycleOwner = h.i().current): Lifecycle.Event {
    // ON_ANY is the starting value until the observer reports the first real event.
    val lifecycleEvent = remember { x4a.h(Lifecycle.Event.ON_ANY) }

    // Keyed on the owner, so a new owner disposes the old observer before a new one is attached.
    // Without removeObserver the old lifecycle would keep writing into this state.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event -> lifecycleEvent.value = event }
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    return lifecycleEvent.value
}

val defaultStyle: qu9 = qu9(nd1.i(), dg7.a(1f, 2f), 0.1f)

// Slides the new content in from one side and the old content out to the opposite side.
@OptIn(ExperimentalAnimationApi::class)
fun createSlideSpec(forward: Boolean): gu1 {
    // Forward slides new content up from the bottom and old content out the top. Backward mirrors
    // this, with both sides running 600 ms.
    return if (forward) {
        fj.e(
            n63.A(
                initialOffsetY = { it },
                animationSpec = dk.k(durationMillis = 600)
            ),
            n63.E(
                targetOffsetY = { -it },
                animationSpec = dk.k(durationMillis = 600)
            )
        )
    } else {
        fj.e(
            n63.A(
                initialOffsetY = { -it },
                animationSpec = dk.k(durationMillis = 600)
            ),
            n63.E(
                targetOffsetY = { it },
                animationSpec = dk.k(durationMillis = 600)
            )
        )
    }
}

/**
 * Fade-in runs 3000 ms while the fade-out of the old content runs 1500 ms, so for a time both are
 * visible at once.
 */
fun createFadeSpec(): gu1 =
    fj.e(
        n63.q(animationSpec = dk.k(durationMillis = 3000), initialAlpha = 0f),
        n63.s(animationSpec = dk.k(durationMillis = 1500), targetAlpha = 1f)
    )

fun Modifier.shimmerEffect(): Modifier = composed {
    var size by remember { x4a.h(Size.Zero) }
    // The gradient start sweeps from -2 widths to +2 widths, so the highlight band enters and
    // leaves fully off-screen. While the size is still zero, both ends are 0 and nothing moves.
    val startOffsetX by c35.b(
        c35.f("ShimmerTransition"),
        -2f * u65.g(size),
        2f * u65.g(size),
        dk.d(
            animation = dk.k(1000)
        ),
        "ShimmerAnimation"
    )

    ti7.a(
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
                    x = startOffsetX + u65.g(size),
                    y = u65.f(size)
                )
            )
        )
    ) { size = it.a() }
}

fun Modifier.unboundedClick(
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = composed {
    clickable(
        interactionSource = remember { z75.a() },
        indication = sa9.e(bounded = false),
        enabled = enabled,
        onClick = onClick
    )
}

fun Modifier.onRippleClick(color: Color = nd1.g(), onClick: () -> Unit) = composed {
    clickable(
        interactionSource = remember { z75.a() },
        indication = sa9.e(bounded = false, color = color),
        onClick = onClick,
    )
}

// Scales the HSL lightness of the color down by the given factor.
fun darkenColor(
    color: Long,
    factor: Float = 0.5f,
): Long {
    var hsl = FloatArray(3)
    he1.i(od1.k(color), hsl)
    var ch = 1f - factor
    // Keeps (1 - factor) of the lightness, so the default 0.5 halves it: a lightness of 0.8
    // becomes 0.4. A factor of 0 leaves the color unchanged and 1 turns it black.
    hsl[2] = hsl[2] * ch
    return od1.b(he1.a(hsl))
}

@Composable
fun vectorResource(id: Int): gtb {
    val resource = b.b(hx4.j, id)
    return htb.c(
        vv2.n(resource.i()),
        vv2.n(resource.h()),
        resource.i(),
        resource.h(),
        resource.d(),
        resource.g(),
        resource.f(),
        resource.a()
    ) { _, _ -> htb.a(resource.e()) }
}
