/*
 * Casts whatever the supplier returns to ViewModelStoreOwner; a value of any other type throws
 * ClassCastException.
 */
package unnamed

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerSupplier(
    private val supplier: () -> Any,
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = supplier() as ViewModelStoreOwner
}
