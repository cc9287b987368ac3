/*
 * Holds pull-to-refresh state for Compose. onPull adds drag to pullOffset and sets the indicator
 * position directly. onRelease runs the refresh callback once the pull passes the threshold, then
 * animates the indicator back to zero. setRefreshing holds the indicator at refreshOffset while a
 * refresh runs. Every animation goes through one MutatorMutex, so a new animation cancels the one
 * still running. All values live in Compose state, so readers of position, isRefreshing and
 * indicatorFraction are notified on change.
 */
package unnamed

import androidx.compose.animation.core.animate
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import kotlin.math.abs
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PullRefreshState {
    constructor(
        animationScope: CoroutineScope,
        onRefreshState: State<() -> Unit>,
        refreshOffset: Float,
        refreshThreshold: Float,
    ) {
        this.animationScope = animationScope
        this.refreshOffset = mutableStateOf(refreshOffset)
        this.refreshThreshold = mutableStateOf(refreshThreshold)
        this.onRefreshState = onRefreshState
    }

    /**
     * Whether a refresh is in progress
     */
    val isRefreshing: Boolean
        get() = refreshing.value

    /**
     * Current animated offset of the indicator
     */
    val position: Float
        get() = animatedOffset.value

    val threshold: Float
        get() = refreshThreshold.value

    private val animationScope: CoroutineScope
    // Half of the distance pulled so far
    private var indicatorOffset = derivedStateOf {
        pullOffset.value * 0.5f
    }
    private val onRefreshState: State<() -> Unit>
    private var refreshing = mutableStateOf(false)
    private var animatedOffset = mutableStateOf(0f)
    private val pullOffset = mutableStateOf(0f)
    private var refreshThreshold: MutableState<Float>
    private var refreshOffset: MutableState<Float>
    private val mutatorMutex = MutatorMutex()
    /**
     * Indicator offset over threshold, where 1 is exactly at threshold; for example, a pull of 300
     * with threshold 100 gives 150 / 100 = 1.5.
     */
    val indicatorFraction get() = indicatorOffset.value / refreshThreshold.value

    fun animateIndicatorTo(offset: Float) = animationScope.launch {
        mutatorMutex.mutate {
            animate(initialValue = animatedOffset.value, targetValue = offset) { value, _ ->
                animatedOffset.value = value
            }
        }
    }

    private fun calculateIndicatorOffset(): Float {
        // Past the threshold, let the overshoot e = fraction − 1, capped at 2; the offset is then
        // threshold × (1 + e − e²/4). With threshold 100 and fraction 1.5, e = 0.5 and the offset
        // is 143.75. At the cap e = 2 the offset is 200, so the indicator never goes past twice
        // the threshold.
        return if (indicatorOffset.value > refreshThreshold.value) { // Take into account spring
            refreshThreshold.value + (refreshThreshold.value * // spring offset starting at 0 → 1
                ((abs(indicatorFraction) - 1.0f)
                    .coerceIn(0f, 2f) // Cap at 2 → 1 for spring
                        - ((abs(indicatorFraction) - 1.0f).coerceIn(0f, 2f).pow(2) / 4)))

        } else {
            indicatorOffset.value
        }
    }

    fun onPull(pullDelta: Float): Float {
        if (refreshing.value) return 0f // Already refreshing, do nothing
        // Clamped at 0 so pulling back up never makes the offset negative; the drag consumed can
        // then be smaller than pullDelta.
        val newOffset = (pullOffset.value + pullDelta).coerceAtLeast(0f)
        val dragConsumed = newOffset - pullOffset.value
        pullOffset.value = newOffset
        animatedOffset.value = calculateIndicatorOffset()
        return dragConsumed
    }

    fun onRelease(velocity: Float): Float {
        if (isRefreshing) return 0f // Already refreshing, do nothing
        // Only half the pulled distance counts against the threshold, so with threshold 100 a pull
        // of more than 200 is needed to trigger a refresh.
        if (indicatorOffset.value > refreshThreshold.value) {
            onRefreshState.value.invoke()
        }
        animateIndicatorTo(0f)
        // Fling velocity is consumed only after a real pull and only when it is non-negative;
        // otherwise it is left for the parent.
        val consumed = if (pullOffset.value == 0f) 0f else if (velocity < 0f) 0f else velocity
        pullOffset.value = 0f
        return consumed
    }

    fun setRefreshing(value: Boolean) {
        if (refreshing.value != value) {
            refreshing.value = value
            // Clears any partial pull so a later drag starts from zero.
            pullOffset.value = 0f
            animateIndicatorTo(if (value) refreshOffset.value else 0f)
        }
    }

    fun updateRefreshOffset(value: Float) {
        if (refreshOffset.value != value) {
            refreshOffset.value = value
            if (isRefreshing) {
                animateIndicatorTo(value)
            }
        }
    }

    fun updateRefreshThreshold(value: Float) {
        // Not animated; the new value only affects later threshold checks and fraction readings.
        refreshThreshold.value = value
    }
}
