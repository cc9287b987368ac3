/*
 * Forwards each call to the wrapped function and returns the ViewModelStoreOwner it gives.
 */
package noice.app.modules.profile.fragment

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProviderLambda(private val provider: Function0<ViewModelStoreOwner>) : Function0<ViewModelStoreOwner> {
    override operator fun invoke() = provider()
}
