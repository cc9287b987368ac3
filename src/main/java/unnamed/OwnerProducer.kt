/*
 * Returns the wrapped producer's value cast to ViewModelStoreOwner; any other type throws
 * ClassCastException.
 */
package unnamed

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducer(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
   public override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
