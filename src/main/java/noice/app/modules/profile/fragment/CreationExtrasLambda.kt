/*
 * Supplies CreationExtras for building a ViewModel. A non-null result from extrasProducer wins.
 * Otherwise the owner that ownerOf takes from the lazy gives its default extras, or
 * CreationExtras.Empty if it offers none.
 */
package noice.app.modules.profile.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import unnamed.ownerOf

internal class CreationExtrasLambda(private val extrasProducer: Function0<CreationExtras?>?,
                                    private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {

    override operator fun invoke(): CreationExtras = extrasProducer?.invoke() ?:
    viewModelLazy.ownerOf().let { owner ->
        if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelCreationExtras
        else
            CreationExtras.Empty
    }
}
