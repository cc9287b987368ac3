/*
 * Supplies the log prefix printed when the foreground callback throws an error.
 */
package unnamed

internal object AppForegroundFailure : Function0<String> {
    override fun invoke(): String = "Core_LifecycleManager onAppForeground() : "
}
