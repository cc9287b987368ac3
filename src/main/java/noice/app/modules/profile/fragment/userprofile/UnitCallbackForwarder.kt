/*
 * Forwards each invoke to the wrapped no-argument callback, calling it once.
 */
package noice.app.modules.profile.fragment.userprofile

class UnitCallbackForwarder(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() { callback() }
}
