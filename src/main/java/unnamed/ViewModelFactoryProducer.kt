/*
 * Picks the ViewModel factory: the default factory of the owner resolved from the lazy when it has
 * one, otherwise the fragment's own default factory.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelFactoryProducer(private val fragment: Fragment, private val lazyOwner: Lazy<*>) : () -> ViewModelProvider.Factory {
   public override fun invoke(): ViewModelProvider.Factory {
      val owner: ViewModelStoreOwner = ViewModelOwnerLookup.ownerOf(this.lazyOwner)
      val factoryOwner: HasDefaultViewModelProviderFactory?
      if (owner is HasDefaultViewModelProviderFactory) {
         factoryOwner = owner
      } else {
         factoryOwner = null
      }

      // Because of the fragment fallback, an owner without a default factory still yields a
      // factory, never null.
      return factoryOwner?.defaultViewModelProviderFactory ?: this.fragment.defaultViewModelProviderFactory
   }
}
