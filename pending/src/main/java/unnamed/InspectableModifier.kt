/*
 * Builds a modifier element that carries inspector information and owns a single inner element,
 * created with the outer instance and returned by every innerModifier call. The outer and inner
 * elements both send chaining to ModifierChain.then, and queries and folding to
 * ModifierPredicates, passing themselves as the receiver.
 */
package unnamed

class InspectableModifier(
    inspectorInfo: InteropInspectorInfo.() -> Unit
) : Modifier.Element, InspectorValueInfo(inspectorInfo) {

    private val inner: InnerModifier = InnerModifier()

    fun innerModifier() = inner

    inner class InnerModifier : Modifier.Element {

        override infix fun then(other: Modifier): Modifier = ModifierChain.then(this, other)

        override fun any(predicate: (Modifier.Element) -> Boolean): Boolean =
            ModifierPredicates.any(this, predicate)

        override fun <R> foldIn(
            initial: R, operation: (R, Modifier.Element) -> R
        ): R = ModifierPredicates.foldIn(this, initial, operation)
    }

    override infix fun then(other: Modifier): Modifier = ModifierChain.then(this, other)

    override fun any(predicate: (Modifier.Element) -> Boolean): Boolean =
        ModifierPredicates.any(this, predicate)

    override fun <R> foldIn(
        initial: R,
        operation: (R, Modifier.Element) -> R
    ): R = ModifierPredicates.foldIn(this, initial, operation)
}
