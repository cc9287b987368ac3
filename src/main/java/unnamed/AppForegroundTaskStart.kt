/*
 * Supplies the log text printed when the foreground task starts its work.
 */
package unnamed

internal object AppForegroundTaskStart : Function0<String> {
    override fun invoke(): String {
        return "Core_LifecycleManager onAppForeground() : Executing App foreground task"
    }
}
