package unnamed

import androidx.lifecycle.ViewModelStoreOwner

/**
 * view model store provider class of viewModel by viewModels
 */
class ViewModelStoreOwnerProvider(
    private val provider: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        // Calls the wrapped provider on every invocation; nothing is cached here.
        return provider()
    }
}
