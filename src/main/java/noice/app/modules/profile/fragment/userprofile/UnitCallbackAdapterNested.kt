/*
 * Wraps a no-argument callback; ClickableContentSlot passes it as the ripple click.
 */
package noice.app.modules.profile.fragment.userprofile

class UnitCallbackAdapterNested(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() { callback() }
}
