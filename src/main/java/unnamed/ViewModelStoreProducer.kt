/*
 * Returns the ViewModelStore of the owner resolved from the lazy, on each call.
 */
package unnamed

import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProducer(private val lazyOwner: Lazy<*>) : () -> ViewModelStore {
   public override fun invoke(): ViewModelStore = ViewModelOwnerLookup.ownerOf(lazyOwner).viewModelStore
}
