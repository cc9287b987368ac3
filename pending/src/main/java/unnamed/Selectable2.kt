package unnamed

/**
 * Adds a read-only selection flag to Selectable.
 */
interface Selectable2 : Selectable {

    val isSelected: Boolean
}
