/*
 * Supplies the log prefix printed when one listener's onAppBackground throws an error.
 */
package unnamed

internal object NotifyListenerFailure : Function0<String> {
    override fun invoke(): String = "Core_LifecycleManager notifyListeners() : "
}
