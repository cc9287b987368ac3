/*
 * Groups an id with a parent anchor and four references that all append to one shared list of
 * pending ConstraintScope actions.
 */
package unnamed

internal class ConstraintNode(val id: Any) {
    val pending = mutableListOf<Function1<ConstraintScope, Unit>>()
    val parent = Anchor(ConstraintIds.PARENT)
    val start = HorizontalChainReference(pending, id, -2)
    val centerRef = HorizontalChainReference(pending, id, 0)
    val top = HorizontalChainReference(pending, id, -1)
    val bottom = HorizontalChainReference(pending, id, 1)
}
