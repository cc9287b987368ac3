/*
 * Supplies the log prefix printed when copying or iterating the listener set throws an error.
 */
package unnamed

internal object NotifyListenersFailure : Function0<String> {
    override fun invoke(): String = "Core_LifecycleManager notifyListeners() : "
}
