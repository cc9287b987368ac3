/*
 * Maps a user interaction to the motion spec used when its effect starts and when it ends.
 * Pressed, dragged, hovered and focused interactions are recognized; any other kind yields null.
 */
package unnamed

object InteractionMapper {
    fun getStartSpec(interaction: UserInteraction): MotionSpec<Dimension>? {
        return when {
            interaction is PressedInteraction -> AnimationSpecs.fastSpec
            interaction is DraggedInteraction -> AnimationSpecs.fastSpec
            interaction is HoveredInteraction -> AnimationSpecs.fastSpec
            interaction is FocusedInteraction -> AnimationSpecs.fastSpec
            else -> null
        }
    }

    /**
     * Hover ends on the slow spec while the other three end on the medium spec, though all four
     * start on the fast one.
     */
    fun getEndSpec(interaction: UserInteraction): MotionSpec<Dimension>? {
        return when {
            interaction is PressedInteraction -> AnimationSpecs.mediumSpec
            interaction is DraggedInteraction -> AnimationSpecs.mediumSpec
            interaction is HoveredInteraction -> AnimationSpecs.slowSpec
            interaction is FocusedInteraction -> AnimationSpecs.mediumSpec
            else -> null
        }
    }
}
