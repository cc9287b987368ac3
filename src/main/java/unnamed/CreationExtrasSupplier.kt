/*
 * Supplies CreationExtras for a view model, preferring an optional producer over the lazily
 * resolved owner's defaults.
 */
package unnamed

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Creation extras supplier class of viewModel by viewModels
 */
class CreationExtrasSupplier(
    private val extrasProducer: Function0<CreationExtras>?,
    private val owner: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A producer that returns null falls through just like a missing one.
        extrasProducer?.invoke()?.let {
            return it
        }
        val owner = owner.value
        // Any other owner gets CreationExtras.Empty.
        return if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelCreationExtras
        else
            CreationExtras.Empty
    }
}
