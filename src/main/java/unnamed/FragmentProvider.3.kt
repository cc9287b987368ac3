package unnamed

import androidx.fragment.app.Fragment

/**
 * Supplies a fixed fragment each time it is invoked.
 */
internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
   public override fun invoke(): Fragment = fragment
}
