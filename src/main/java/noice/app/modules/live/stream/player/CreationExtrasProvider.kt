/*
 * Supplies CreationExtras through a chain of fallbacks. It uses the optional provider's result
 * first, then the default extras of the owner obtained from the lazy value, and finally
 * CreationExtras.Empty.
 */
package noice.app.modules.live.stream.player

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import unnamed.getViewModelOwner

class CreationExtrasProvider(
    private val provider: Function0<*>?,
    private val owner: Lazy<*>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A provider result that is not CreationExtras throws at this cast.
        return provider?.invoke() as CreationExtras? ?: owner.getViewModelOwner()
            .let { viewModelOwner ->
                if (viewModelOwner is HasDefaultViewModelProviderFactory)
                    viewModelOwner.defaultViewModelCreationExtras
                else
                    null
            }
            ?: CreationExtras.Empty
    }
}
