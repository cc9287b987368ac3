/*
 * Iterator-backed map entry whose setValue updates the entry itself and then writes the new value
 * back through its parent iterator.
 */
package unnamed

internal class MutableEntry<K, V>(
    private val parentIterator: EntrySetIterator<K, V>,
    key: K,
    value: V
) : KeyValueEntry<K, V>(key, value), MutableMap.MutableEntry<K, V> {

    override var value: V = value

    override fun setValue(newValue: V): V {
        val oldValue = value
        this.value = newValue
        parentIterator.putValue(key, newValue)
        return oldValue
    }
}
