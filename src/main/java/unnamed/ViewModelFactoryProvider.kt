/*
 * Supplies a view model factory. It uses the default factory of the owner reached through the lazy
 * owner when that owner has one, and otherwise the fragment's default factory.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        var defaultViewModelProviderFactory: ViewModelProvider.Factory? = null
        val storeOwner = owner.ownerOf()
        // An owner that does not implement HasDefaultViewModelProviderFactory falls through to the
        // fragment's factory.
        if (storeOwner is HasDefaultViewModelProviderFactory) {
            defaultViewModelProviderFactory = storeOwner.defaultViewModelProviderFactory
        }
        if (defaultViewModelProviderFactory == null) {
            defaultViewModelProviderFactory =
                fragment.defaultViewModelProviderFactory
        }
        // The non-null assertion holds because the fragment's default factory is never null.
        return defaultViewModelProviderFactory!!
    }
}
