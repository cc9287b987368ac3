/*
 * Contract for switching selection mode and checking one position.
 */
package unnamed

interface SelectionState {
    fun setSelectionMode(isSelectionMode: Boolean)
    fun isItemSelected(position: Int): Boolean
}
