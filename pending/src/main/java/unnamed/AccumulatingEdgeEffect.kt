package unnamed

import android.content.Context
import android.widget.EdgeEffect
import androidx.annotation.FloatRange
import kotlin.math.abs

/**
 * [EdgeEffect] that accumulates the distance passed to [addDistance] and releases itself once the
 * absolute accumulated distance exceeds [maxDistance]. Pulling, absorbing or releasing resets the
 * accumulated distance to 0.
 */
internal class AccumulatingEdgeEffect(context: Context) : EdgeEffect(context) {

    /**
     * The release threshold is one dp converted to pixels.
     */
    private val maxDistance: Float = DisplayHelper.get(context).toPx(Dp.of(1))
    private var accumulatedDistance = 0F

    fun addDistance(deltaY: Float) {
        accumulatedDistance += deltaY
        // Deltas keep their sign, so opposite movements cancel out. For example, +0.8 followed by
        // -0.8 leaves 0 and triggers no release.
        if (abs(accumulatedDistance) > maxDistance) {
            onRelease()
        }
    }

    override fun onPull(@FloatRange(from = 0.0, to = 1.0) deltaDistance: Float) {
        accumulatedDistance = 0f
        super.onPull(deltaDistance)
    }

    override fun onPull(@FloatRange(from = 0.0, to = 1.0) deltaDistance: Float, displacement: Float) {
        accumulatedDistance = 0f
        super.onPull(deltaDistance, displacement)
    }

    override fun onAbsorb(velocity: Int) {
        accumulatedDistance = 0f
        super.onAbsorb(velocity)
    }

    /**
     * addDistance reaches this path too, so the total is cleared before the superclass release.
     */
    override fun onRelease() {
        accumulatedDistance = 0f
        super.onRelease()
    }
}
