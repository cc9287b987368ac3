/*
 * Abstract pager state contract: whether scrolling is possible in each direction, per-page
 * offsets, layout info, page count, current and target pages, and the page index a fling should
 * settle on given a velocity, a decay spec and a maximum fling distance.
 */
package unnamed

import androidx.compose.animation.core.DecayAnimationSpec

abstract class PagerState {
    abstract fun canScrollBackward(): Boolean
    abstract fun canScrollForward(): Boolean
    abstract fun calculateFlingTarget(velocity: Float, decayAnimationSpec: DecayAnimationSpec<Float>, maximumFlingDistance: Float): Int
    abstract fun getPageOffset(index: Int): Int
    abstract fun getLayoutInfo(): SnapItemInfo
    abstract fun getPageCount(): Int
    abstract fun getCurrentPage(): Int
    abstract fun getTargetPage(): Int
}
