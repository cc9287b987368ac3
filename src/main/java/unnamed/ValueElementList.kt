/*
 * Collects name/value pairs as ValueElement entries in insertion order, keeping duplicates, and
 * iterates over that same list.
 */
package unnamed

import androidx.compose.ui.platform.ValueElement

internal class ValueElementList : IterableSource<ValueElement> {
    val elements = mutableListOf<ValueElement>()

    fun addValue(name: String, value: Any?) {
        elements.add(ValueElement(name, value))
    }

    override fun iterator(): Iterator<ValueElement> {
        return elements.iterator()
    }
}
