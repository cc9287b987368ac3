/*
 * Returns the hosting activity's default view model factory at call time; requireActivity throws
 * if the fragment is detached.
 */
package noice.app.exoplayer

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
