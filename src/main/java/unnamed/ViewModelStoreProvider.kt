/*
 * Returns the ViewModelStore of the owner obtained through ownerOf() on the lazy owner each time
 * it is invoked.
 */
package unnamed

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val owner: Lazy<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return owner.ownerOf().viewModelStore
    }
}
