/*
 * Adapts a settable BooleanListener to a plain (Boolean) -> Unit function; invoking it forwards
 * the value, and does nothing while no listener is set.
 */
package unnamed

internal class ListenerAdapter : Function1<Boolean, Unit> {
    private var listener: BooleanListener? = null

    override operator fun invoke(value: Boolean) {
        notifyChanged(value)
    }

    fun notifyChanged(value: Boolean) {
        listener?.onChanged(value)
    }

    fun setListener(listener: BooleanListener?) {
        this.listener = listener
    }
}
