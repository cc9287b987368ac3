/*
 * Extends Compose's Selectable with a read-only flag that tells whether the item is selected.
 */
package unnamed

import androidx.compose.foundation.text.selection.Selectable

interface Selectable2 : Selectable {

    val isSelected: Boolean
}
