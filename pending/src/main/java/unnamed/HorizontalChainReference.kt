/*
 * Holds a stored id and, when a reference is created, returns the horizontal-chain helper that the
 * layout state gives for that id.
 */
package unnamed

class HorizontalChainReference(
    tasks: MutableList<(LayoutState) -> Unit>,
    private val id: Any,
    index: Int
) : ConstraintReferenceBase(tasks, index) {
    override fun createReference(state: LayoutState): Reference {
        val helper: Helper =
            state.helper(id, androidx.constraintlayout.core.state.State.Helper.HORIZONTAL_CHAIN)
        return helper
    }
}
