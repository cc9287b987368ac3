/*
 * Supplies the log prefix printed when registering the activity callbacks throws an error.
 */
package unnamed

internal object RegisterActivityCallbacksFailure : Function0<String> {
    override fun invoke(): String = "Core_LifecycleManager registerActivityLifecycleObserver() : "
}
