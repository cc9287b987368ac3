package unnamed

/** A one-value callback (the action button of a custom snackbar reports through it). */
fun interface SnackbarActionCallback<V> {
    fun onAction(value: V)
}
