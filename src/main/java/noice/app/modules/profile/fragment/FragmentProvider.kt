/*
 * Returns the same fragment it was built with on every call.
 */
package noice.app.modules.profile.fragment

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment : Fragment) : Function0<Fragment> {

    override operator fun invoke() = fragment
}
