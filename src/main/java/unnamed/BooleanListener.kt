package unnamed

/**
 * Callback receiving a boolean value.
 */
interface BooleanListener {

    /**
     * state carries the boolean value being reported to the listener.
     */
    fun onChanged(state: Boolean)
}
