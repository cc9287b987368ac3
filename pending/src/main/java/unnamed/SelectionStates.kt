/*
 * Holds a nullable registry state starting null and tests selection ids against it.
 */
package unnamed

val selectionState: NullableStateHolder<SelectionRegistry?> = mutableNullableStateOf<SelectionRegistry?> { null }

fun containsSelection(selection: SelectionRegistry?, selectionId: Long): Boolean =
    selection?.selections?.containsKey(selectionId) ?: false
