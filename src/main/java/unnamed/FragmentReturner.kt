/*
 * Function object that returns the Fragment given at construction on every call.
 */
package unnamed

import androidx.fragment.app.Fragment

class FragmentReturner(
    private val fragment: Fragment,
) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
