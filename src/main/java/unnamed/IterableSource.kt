package unnamed

/**
 * iterator() is an operator, so instances work directly in for loops.
 */
public interface IterableSource<T> {
    /**
     * @return iterator over elements from this iterable collection.
     */
    public operator fun iterator(): Iterator<T>
}
