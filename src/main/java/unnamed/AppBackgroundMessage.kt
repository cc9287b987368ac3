/*
 * Supplies the log text printed when the app is marked as backgrounded.
 */
package unnamed

internal object AppBackgroundMessage : Function0<String> {
    override fun invoke(): String {
        return "Core_LifecycleManager onAppBackground() : Application goes to background."
    }
}
