package unnamed

/** A one-value callback (the action button of a custom snackbar reports through it). */
fun interface ai7<V> {
    fun T(value: V)
}
