/*
 * Lazily supplies the log prefix printed before adding the process lifecycle observer.
 */
package unnamed

internal object AddObserverMessage : Function0<String> {
    override fun invoke(): String = "Core_LifecycleManager addObserver() : "
}
