/*
 * Function object that runs the wrapped no-argument callback on each invoke.
 */
package noice.app.modules.profile.fragment.userprofile

class UnitCallbackAdapter(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() { callback() }
}
