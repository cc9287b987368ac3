package unnamed

/** A dialog's answer: onClick(true) for the positive button, onClick(false) for the other. */
fun interface ClickCallback<T> {
    fun onClick(data: T)
}
