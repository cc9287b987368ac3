/*
 * Wraps a Boolean callback as a function object, so that invoking it forwards each value through
 * notifyValue to that callback.
 */
package unnamed

internal class BooleanCallbackAdapter2(
    private val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {

    fun notifyValue(value: Boolean) {
        callback(value)
    }

    override fun invoke(value: Boolean) {
        notifyValue(value)
    }
}
