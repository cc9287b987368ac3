package unnamed

/**
 * Told when input has settled.
 */
interface DebounceListener<T> {
    fun onDebounce(param: T)
}
