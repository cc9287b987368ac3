/*
 * Supplies CreationExtras for creating a view model. It tries three sources in order: the
 * producer's extras, then the default extras of the store owner reached through the lazy owner,
 * and finally CreationExtras.Empty.
 */
package unnamed

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val defaultCreationExtras = extrasProducer?.invoke()
        if (defaultCreationExtras != null) {
            return defaultCreationExtras
        }
        // The lazy owner is only touched when the producer is absent or returns null.
        val storeOwner = owner.ownerOf()
        var extras: CreationExtras? = null
        // An owner without HasDefaultViewModelProviderFactory has no default extras, so the result
        // falls to CreationExtras.Empty.
        if (storeOwner is HasDefaultViewModelProviderFactory) {
            extras = storeOwner.defaultViewModelCreationExtras
        }
        return extras ?: CreationExtras.Empty
    }
}
