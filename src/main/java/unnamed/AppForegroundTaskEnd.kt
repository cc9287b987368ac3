/*
 * Supplies the log text printed after the foreground task finishes its work.
 */
package unnamed

internal object AppForegroundTaskEnd : Function0<String> {
    override fun invoke(): String {
        return "Core_LifecycleManager onAppForeground() : Executed App foreground task"
    }
}
