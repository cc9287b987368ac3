package unnamed

/** Called once a debounced action settles. */
interface DebounceCallback<T> {
    fun onDebounced(value: T)
}
