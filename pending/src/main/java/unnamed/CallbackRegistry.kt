/*
 * Maps integer keys to listener entries and forwards a string value to the matching entry's
 * callback.
 */
package unnamed

class CallbackRegistry {
    val listeners = mutableMapOf<Int, ListenerEntry>()

    fun notifyListener(key: Int, value: String): Unit? {
        return listeners[key]?.getCallback()?.invoke(value)
    }
}
