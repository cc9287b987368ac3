/*
 * Supplies the log prefix printed when registering the application lifecycle observer throws an
 * error.
 */
package unnamed

internal object RegisterAppLifecycleFailure : Function0<String> {
    override fun invoke(): String = "Core_LifecycleManager registerForApplicationLifecycle() : "
}
