/*
 * Lazily supplies the log prefix printed when adding the process lifecycle observer throws.
 */
package unnamed

internal object AddObserverFailure : Function0<String> {
    override fun invoke(): String = "Core_LifecycleManager addObserver() : "
}
