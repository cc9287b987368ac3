/*
 * Helpers for time-based animation values: clamping a play time into a spec's active window,
 * converting milliseconds to nanoseconds for a vectorized spec, and wrapping per-dimension values
 * as an indexable VectorList of points.
 */
package unnamed

internal fun clampPlayTime(spec: DurationSpec<*>, playTimeNanos: Long): Long {
    // With delay 100 and duration 300, a play time of 50 gives -50, which is clamped to 0, and a
    // play time of 500 gives 400, which is clamped to 300.
    return playTimeNanos
        .minus(spec.delay)
        .coerceIn(0, spec.durationMillis)
}

fun <V : AbstractTrackSource> VectorizedSpec<V>.getValueFromMillis(
    playTimeMillis: Long,
    start: V,
    end: V,
    startVelocity: V
): V {
    return getValueFromNanos(playTimeMillis * 1000000L, start, end, startVelocity)
}

internal fun <V : AbstractTrackSource> createVectorList(
    values: V?,
    x: Float,
    y: Float,
): VectorList {
    return if (values != null) {
        val list: List<VectorPoint> = (0 until values.size()).map {
            VectorPoint(
                x,
                y,
                values.getValueAt(it)
            )
        }
        return object : VectorList {
            override fun get(index: Int): VectorPoint {
                return list[index]
            }
        }
    } else {
        object : VectorList {
            val value = VectorPoint(x, y)

            override fun get(index: Int): VectorPoint {
                return value
            }
        }
    }
}
