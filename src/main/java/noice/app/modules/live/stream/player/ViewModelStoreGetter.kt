/*
 * On each call, returns the ViewModelStore of the owner that getViewModelOwner yields from the
 * lazy value.
 */
package noice.app.modules.live.stream.player

import androidx.lifecycle.ViewModelStore
import unnamed.getViewModelOwner

class ViewModelStoreGetter(
    private val owner: Lazy<*>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return owner.getViewModelOwner().viewModelStore
    }
}
