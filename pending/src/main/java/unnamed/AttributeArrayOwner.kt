/*
 * Stores attributes in an ArrayMap keyed by the index the registry gives each attribute class. The
 * map object is swapped as it grows: the shared empty map, then a one-element map, then a mutable
 * map.
 */
package unnamed

import kotlin.reflect.KClass

abstract class AttributeArrayOwner<K : Any, T : Any>(protected var arrayMap: ArrayMap<T>) : AttributeOwner<K, T>() {
    constructor() : this(EmptyArrayMap as ArrayMap<T>)

    @Override
    final override fun provideArrayMap(): ArrayMap<T> {
        return arrayMap
    }

    fun putAttribute(tClass: KClass<out K>, value: T) {
        val id = registry().indexOf(tClass)
        when (arrayMap.getSize()) {
            0 -> arrayMap = OneElementArrayMap<T>(value, id)
            1 -> {
                // The same index replaces the single entry. A second index first copies the old
                // entry into a new mutable map, then adds the new one.
                if ((arrayMap as OneElementArrayMap<T>).index == id) {
                    arrayMap = OneElementArrayMap<T>(value, id)
                    return
                }
                val oneElementArrayMap: OneElementArrayMap<T> = arrayMap as OneElementArrayMap<T>
                val mutableArrayMap: MutableArrayMap<T> = MutableArrayMap<T>()
                arrayMap = mutableArrayMap
                mutableArrayMap.put(oneElementArrayMap.index, oneElementArrayMap.value)
                arrayMap.put(id, value)
            }
            else -> arrayMap.put(id, value)
        }
    }
}
