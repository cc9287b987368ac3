package unnamed

/**
 * Receives the one result of a finished operation.
 */
fun interface CompleteListener<T> {
    fun onResult(result: T)
}
