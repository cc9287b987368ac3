package unnamed

/**
 * Kind of value an animation produces, one constant per supported type.
 */
enum class AnimationValueType {
    /**
     * Animation value is a float type.
     */
    Float,

    /**
     * Animation value is an integer.
     */
    Int,

    /**
     * Animation value is a color.
     */
    Color,

    /**
     * Animation value is a path.
     */
    Path
}
