/*
 * Supplies the log text printed when the app is marked as foregrounded.
 */
package unnamed

internal object AppForegroundMessage : Function0<String> {
    override fun invoke(): String {
        return "Core_LifecycleManager onAppForeground() : Application in foreground."
    }
}
