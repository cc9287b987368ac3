/*
 * Returns the same Fragment it was constructed with on every invoke.
 */
package noice.app.modules.live.stream.player

import androidx.fragment.app.Fragment

class FragmentGetter(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
