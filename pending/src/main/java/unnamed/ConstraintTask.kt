/*
 * Resolves constraints by fetching, from the layout state, the reference stored under its id.
 */
package unnamed

internal class ConstraintTask(val id: Any, index: Int, tasks: List<(LayoutState) -> Unit>) : ConstraintTaskBase(tasks, index) {
    override fun resolveConstraints(state: LayoutState): ConstraintRef {
        val reference = state.constraints(id)
        return reference
    }
}
