/*
 * Named float property whose buildKeyframes turns its keyframes into a Keyframes spec for a given
 * duration.
 */
package unnamed

class FloatKeyframeProperty(
    propertyName: String,
    override val animatorKeyframes: List<Keyframe<Float>>
) :
    NamedValue<Float>(propertyName) {


    fun buildKeyframes(durationMillis: Int): Keyframes<Float> {
        return dk.e<Float> {
            this.e(durationMillis)
            for (keyframe in animatorKeyframes) {
                // Each fraction is scaled to a time and truncated, so fraction 0.25 over 300 ms
                // gives 75.
                f(a(keyframe.value, (keyframe.fraction * durationMillis).toInt()), keyframe.easing)
            }
        }
    }
}
