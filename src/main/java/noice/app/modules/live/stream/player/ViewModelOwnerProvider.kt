/*
 * Casts the wrapped provider's result to ViewModelStoreOwner, and any other result throws.
 */
package noice.app.modules.live.stream.player

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(
    private val provider: Function0<*>
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return provider() as ViewModelStoreOwner
    }

}
