/*
 * A named property whose value is a list of path elements that changes over time. For a requested
 * time, interpolate finds the two keyframes around it and blends their values with the later
 * keyframe's easing.
 */
package unnamed

class KeyframeListProperty(
    propertyName: String,
    override val keyframes: List<Keyframe<List<PathElement>>>
) : NamedValue<List<PathElement>>(
    propertyName,
) {
    fun interpolate(time: Float): List<PathElement> {
        // This is the last index when time is past every keyframe. At least two keyframes are required.
        val higherIndex = keyframes.indexOfFirst { it.time >= time }.let { if (it == -1) keyframes.lastIndex else it }
        // Steps back one so that lowerIndex and lowerIndex + 1 bracket the time. A time at or
        // before the first keyframe gives 0, and the fraction below then clamps to 0.
        val lowerIndex = (higherIndex - 1).coerceAtLeast(0)
        // Keyframes at times 0, 10 and 20 with time 15: higherIndex is 2, lowerIndex is 1, the
        // fraction is (15 - 10) / (20 - 10) = 0.5, which keyframe 2's interpolator reshapes before
        // the lerp.
        return PathInterpolation.lerp(
            keyframes[lowerIndex].value,
            keyframes[lowerIndex + 1].value,
            keyframes[lowerIndex + 1].interpolator.interpolate(
                (
                    (time - keyframes[lowerIndex].time) /
                        (keyframes[lowerIndex + 1].time - keyframes[lowerIndex].time)
                    ).coerceIn(0f, 1f)
            )
        )
    }
}
