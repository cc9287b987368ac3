/*
 * Hands out the hosting activity's ViewModelStore, so view models obtained through it are
 * activity-scoped.
 */
package noice.app.exoplayer

import androidx.fragment.app.Fragment

import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
