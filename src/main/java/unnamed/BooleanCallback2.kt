package unnamed

/** A one-result callback: [onResult] (or a plain call) gets the outcome of the work it was handed to. */
fun interface BooleanCallback2<T> {
    fun onResult(t: T)

    operator fun invoke(t: T) = onResult(t)
}
