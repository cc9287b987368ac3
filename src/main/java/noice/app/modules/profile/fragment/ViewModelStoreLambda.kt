/*
 * Yields the ViewModelStore of the owner that ownerOf takes from the lazy, looked up on each call.
 */
package noice.app.modules.profile.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import unnamed.ownerOf

internal class ViewModelStoreLambda(private val viewModelLazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override operator fun invoke() = viewModelLazy.ownerOf().viewModelStore
}
