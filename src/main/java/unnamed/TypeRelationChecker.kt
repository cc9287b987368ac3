/*
 * Type system context that decides rejection and acceptance for a TypeCheckerState.
 */
package unnamed

interface TypeRelationChecker : TypeSystemContext {
    fun isRejected(context: TypeCheckerState): Boolean
    fun isAcceptable(context: TypeCheckerState): Boolean
}
