/*
 * A single shared callback whose invoke does nothing at all.
 */
package noice.app.modules.profile.fragment.userprofile

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
