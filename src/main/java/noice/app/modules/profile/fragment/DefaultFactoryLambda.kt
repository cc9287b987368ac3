/*
 * Chooses the ViewModelProvider.Factory to use. If the owner that ownerOf takes from the lazy has
 * a default factory, that factory is used. Otherwise the fragment's own default factory is
 * returned.
 */
package noice.app.modules.profile.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import unnamed.ownerOf

internal class DefaultFactoryLambda(private val fragment: Fragment,
                                    private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {

    override operator fun invoke(): ViewModelProvider.Factory =
        viewModelLazy.ownerOf().let { owner ->
            if (owner is HasDefaultViewModelProviderFactory)
                owner.defaultViewModelProviderFactory
            else
                fragment.defaultViewModelProviderFactory
        }
}
