/*
 * Supplies the log prefix printed before the application lifecycle observer is registered.
 */
package unnamed

internal object RegisterAppLifecycleStart : Function0<String> {
    override fun invoke(): String = "Core_LifecycleManager registerForApplicationLifecycle() : "
}
