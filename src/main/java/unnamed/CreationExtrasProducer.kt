/*
 * Chooses the CreationExtras for a ViewModel in a fixed order. The caller's producer wins when it
 * is given and returns non-null. Otherwise the default extras of the owner resolved from the lazy
 * are used, and CreationExtras.Empty when that owner has no default factory.
 */
package unnamed

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProducer(
   private val extrasProducer: (() -> CreationExtras)?,
   private val lazyOwner: Lazy<*>
) : () -> CreationExtras {
   public override fun invoke(): CreationExtras {
      if (this.extrasProducer != null) {
         val extras: CreationExtras? = this.extrasProducer.invoke()
         if (extras != null) {
            return extras
         }
      }

      // The owner is resolved only when the caller's producer gave nothing.
      val owner: ViewModelStoreOwner = ViewModelOwnerLookup.ownerOf(this.lazyOwner)
      val factoryOwner: HasDefaultViewModelProviderFactory?
      if (owner is HasDefaultViewModelProviderFactory) {
         factoryOwner = owner
      } else {
         factoryOwner = null
      }

      return factoryOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
   }
}
