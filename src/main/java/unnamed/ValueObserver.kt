package unnamed

/** Receives a changed value; implement either method (onValueChanged hands on to onChanged). */
interface ValueObserver<T> {
    fun onChanged(t: T) {}

    fun onValueChanged(value: T) = onChanged(value)
}
