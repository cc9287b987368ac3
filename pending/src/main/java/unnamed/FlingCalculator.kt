package unnamed

import kotlin.math.exp
import kotlin.math.sign

/**
 * Spline-based fling physics. frictionValue times physicalCoeff scales both distance and
 * deceleration.
 */
class FlingCalculator(friction: Float, val density: Density) {

    // Friction and the physical coeff derived from density
    private val frictionValue: Float
    private val physicalCoeff: Float

    init {
        this.frictionValue = friction
        this.physicalCoeff = computePhysicalCoeff(density)
    }

    fun computePhysicalCoeff(density: Density): Float {
        // Evaluated once in init; physicalCoeff does not follow later calls with another density.
        return FlingConstants.scaledFriction(0.84f, density.density)
    }

    /**
     * Compute fling distance in pixels
     * @param velocity the initial speed of the object (positive or negative) in pixels/seconds
     * @return the absolute value of distance in pixels that the object will scroll
     */
    fun getDistance(velocity: Float): Float {
        val l = getLogDeceleration(velocity)
        val decelMinusOne = FlingConstants.ratio() - 1.0
        // distance = friction * coeff * exp(ratio / (ratio - 1) * l). The result has no direction;
        // getPosition applies sign(velocity).
        return (frictionValue * physicalCoeff * exp(FlingConstants.ratio() / decelMinusOne * l)).toFloat()
    }

    /**
     * Compute fling duration in milliseconds
     * @param velocity the initial speed of the object (positive or negative) in pixels/seconds
     * @return the duration of the fling in milliseconds
     */
    fun getDuration(velocity: Float): Long {
        val l = getLogDeceleration(velocity)
        val decelMinusOne = FlingConstants.ratio() - 1.0
        // duration = 1000 * exp(l / (ratio - 1)) ms, truncated by toLong. For example, when l is 0
        // this gives 1000 ms.
        return (1000.0 * exp(l / decelMinusOne)).toLong()
    }

    /**
     * Computes duration (ms), distance (px), and velocity of a fling.
     *
     * @param velocity the initial speed of the object (positive or negative) in pixels/second
     * @return a FlingInfo object detailing the basic fling physics, specifically duration,
     * distance, and initial velocity
     */
    fun getFlingInfo(velocity: Float): FlingInfo {
        val l = getLogDeceleration(velocity)
        val decelMinusOne = FlingConstants.ratio() - 1.0
        // Same formulas as getDistance and getDuration, with l computed once; keep all three in
        // step.
        return FlingInfo(
            velocity,
            (frictionValue * physicalCoeff * exp(FlingConstants.ratio() / decelMinusOne * l)).toFloat(),
            (1000.0 * exp(l / decelMinusOne)).toLong()
        )
    }

    fun getLogDeceleration(velocity: Float): Double {
        return SplineMath.deceleration(velocity, frictionValue * physicalCoeff)
    }

    /**
     * Encapsulation of the specific splines/physics data.
     */
    class FlingInfo
    /**
     * Constructs a new FlingInfo with specific fling physics metrics.
     *
     * @param initialVelocity the initial speed of the fling, in pixels per second
     * @param distance the distance traveled by the fling, in pixels
     * @param duration the duration of the fling, in milliseconds
     */(val initialVelocity: Float,
        /**
         * Gets the distance, in pixels, of the fling.
         *
         * @return the distance, in pixels, of the fling
         */
        val distance: Float,
        /**
         * Gets the duration of the fling, in milliseconds.
         *
         * @return the duration of the fling in milliseconds
         */
        val duration: Long) {
        /**
         * @param time The time since the beginning of the fling, in milliseconds
         * @return The position, in pixels, of the fling given the initial velocity
         */
        fun getPosition(time: Long): Float {
            // A zero duration maps to p = 1, the end of the spline, instead of dividing by zero. A
            // time past duration gives p > 1, and p is not clamped.
            val p = if (duration > 0) time.toFloat() / duration else 1.0.toFloat()
            val dis = SplineMath.splinePoint(p)
            return distance * sign(initialVelocity) * dis.position()
        }

        /**
         * @param time The time since the beginning of the fling, in milliseconds
         * @return The velocity, in pixels per second of the fling given the initial velocity
         */
        fun getVelocity(time: Long): Float {
            val p = if (duration > 0) time.toFloat() / duration else 1.0.toFloat()
            val dis = SplineMath.splinePoint(p)
            // Spline velocity is per unit of p; dividing by duration in ms and multiplying by 1000
            // converts it to pixels per second.
            return dis.velocity() * sign(initialVelocity) * distance / duration * 1000.0f
        }

        /**
         * Indicate whether some other object is "equal to" this one.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FlingInfo) return false
            // compareTo rather than == makes NaN equal to NaN and 0f differ from -0f, matching
            // Float.hashCode.
            if (initialVelocity.compareTo(other.initialVelocity) != 0) return false

            if (distance.compareTo(other.distance) != 0) return false

            return duration == other.duration
        }

        override fun hashCode(): Int {
            // Combines the same three fields that equals compares, so equal objects hash alike.
            var result = initialVelocity.hashCode()
            result = 31 * result + distance.hashCode()
            result = 31 * result + duration.hashCode()
            return result
        }

        override fun toString(): String {
            return "FlingInfo(initialVelocity=" + initialVelocity + ", distance=" + distance + ", duration=" + duration + ")"
        }
    }
}
