/*
 * Returns the supplier's result cast to ViewModelStoreOwner; any other type throws
 * ClassCastException.
 */
package unnamed

import androidx.lifecycle.ViewModelStoreOwner

class OwnerSupplier(
    private val supplier: () -> Any,
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = supplier() as ViewModelStoreOwner
}
