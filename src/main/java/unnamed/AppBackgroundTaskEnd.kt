/*
 * Supplies the log text printed after the background task finishes its work.
 */
package unnamed

internal object AppBackgroundTaskEnd : Function0<String> {
    override fun invoke(): String {
        return "Core_LifecycleManager onAppBackground() : Executed App background task"
    }
}
