/*
 * Presents the builder's entries as a mutable set view. Membership checks, removal, clearing, size
 * and iteration all go straight to the builder, so changes show in both. Adding an entry always
 * throws.
 */
package unnamed

internal class su7<K, V>(val builder: qu7<K, V>) :
    u1<MutableMap.MutableEntry<K, V>, K, V>() {

    override fun add(element: MutableMap.MutableEntry<K, V>): Boolean =
        throw UnsupportedOperationException()

    override fun clear() {
        builder.clear()
    }

    override fun b(element: Map.Entry<K, V>): Boolean {
        val key = element.key
        val value = builder[key]
        // A null lookup is ambiguous, so a null entry value matches only when the key is actually
        // present.
        return if (value != null) value == element.value else element.value == null && builder.containsKey(
            key
        )
    }

    override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> = tu7(builder)

    override fun d(element: Map.Entry<K, V>): Boolean =
        builder.remove(element.key, element.value)

    override val size: Int
        get() {
            return builder.size
        }

}
