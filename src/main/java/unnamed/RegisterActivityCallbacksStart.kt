/*
 * Supplies the log prefix printed before the activity callbacks are registered.
 */
package unnamed

internal object RegisterActivityCallbacksStart : Function0<String> {
    override fun invoke(): String = "Core_LifecycleManager registerActivityLifecycleObserver() : "
}
