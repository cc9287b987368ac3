/*
 * Delegates each invoke straight to the wrapped no-argument callback, once.
 */
package noice.app.modules.profile.fragment.userprofile

class UnitCallbackDelegate(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() { callback() }
}
