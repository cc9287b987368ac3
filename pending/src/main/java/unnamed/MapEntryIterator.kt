/*
 * Yields map entries from a flat buffer storing each key followed by its value.
 */
package unnamed

class MapEntryIterator<K, V> : MapShard<K, V, Map.Entry<K, V>>() {
	override fun next(): Map.Entry<K, V> {
		Assertions.check(hasNextKey())
		updateIndex(currentIndex() + 2)
		return MapEntry(buffer()[currentIndex() - 2] as K, buffer()[currentIndex() - 1] as V)
	}
}
