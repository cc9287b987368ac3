/*
 * Supplies the log text printed when the background task starts its work.
 */
package unnamed

internal object AppBackgroundTaskStart : Function0<String> {
    override fun invoke(): String {
        return "Core_LifecycleManager onAppBackground() : Executing App background task"
    }
}
