package unnamed

/**
 * Collection whose add and remove return the resulting collection.
 */
interface MutableChainCollection<E> : SelectionCollection<E>, Selectable {
    /**
     * Returns the collection after the change, so calls can be chained.
     */
    fun add(item: E) : MutableChainCollection<E>
    fun remove(item: E) : MutableChainCollection<E>
}
