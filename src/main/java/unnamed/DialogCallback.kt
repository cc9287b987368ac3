package unnamed

/** The answer of a dialog: the value chosen and the id of the action (88 = confirm). */
interface DialogCallback<T> {
    fun onAction(value: T, id: Int)
}
