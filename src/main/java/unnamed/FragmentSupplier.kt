/*
 * Returns the same Fragment passed to the constructor each time it is invoked.
 */
package unnamed

import androidx.fragment.app.Fragment

class FragmentSupplier(
    private val fragment: Fragment,
) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
