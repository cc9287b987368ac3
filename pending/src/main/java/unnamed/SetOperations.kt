package unnamed

/**
 * Returns a set containing all elements of this set that are not contained in the specified collection.
 *
 * The returned set preserves the element iteration order of the original set.
 */
operator fun <T> Set<T>.minus(elements: Iterable<T>): Set<T> {
    val other = zc1.F(elements)
    if (other.isEmpty()) return cd1.d1(this)
    // Checks each element of this set against the other set, so the result keeps this set's order.
    if (other is Set<*>) {
        val result = LinkedHashSet<T>()
        for (element in this) {
            if (!other.contains(element)) result.add(element)
        }
        return result
    }
    // Copies this set, then removes the other elements; the copy keeps its iteration order.
    val result = LinkedHashSet<T>(this)
    result.removeAll(other)
    return result
}

/**
 * Returns a set containing all elements that are contained by this set and not equal to the specified element.
 *
 * The returned set preserves the element iteration order of the original set.
 */
operator fun <T> Set<T>.minus(element: T): Set<T> {
    val result = LinkedHashSet<T>(mi6.e(size))
    var changed = false
    for (item in this) {
        // Set elements are unique, so at most one item equals element and only that one is
        // skipped.
        if (!changed && item == element) changed = true
        else result.add(item)
    }
    return result
}

/**
 * Returns a set containing all elements that are contained by this set and the specified collection.
 *
 * The returned set preserves the element iteration order of the original set.
 */
operator fun <T> Set<T>.plus(elements: Iterable<T>): Set<T> {
    val result = LinkedHashSet<T>(mi6.e(vc1.y(elements)?.let { size + it } ?: size * 2))
    // This set is added first, so its elements keep their order and new ones follow; duplicates
    // are ignored.
    result.addAll(this)
    result.addAll(elements)
    return result
}

/**
 * Returns a set containing all elements that are contained by this set and the specified element.
 *
 * The returned set preserves the element iteration order of the original set.
 */
operator fun <T> Set<T>.plus(element: T): Set<T> {
    val result = LinkedHashSet<T>(mi6.e(size + 1))
    result.addAll(this)
    result.add(element)
    return result
}
