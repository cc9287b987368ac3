/*
 * A fixed-size float vector, zero-filled, with indexed access, dot product and Euclidean length.
 */
package unnamed

import kotlin.math.sqrt

class FloatVector(val size: Int) {
    private val values = Array(size) { 0f }

    operator fun set(i: Int, v: Float) {
        values[i] = v
    }

    operator fun get(i: Int): Float {
        return values[i]
    }

    fun dot(other: FloatVector): Float {
        var result = 0f
        // The loop runs over this vector's size, so other needs at least as many elements or get
        // throws.
        for (i in 0..<size) result += this[i] * other[i]
        return result
    }

    fun length(): Float {
        return sqrt(dot(this).toDouble()).toFloat()
    }
}
