/*
 * Forwards each call to the given producer, so every invocation returns whatever owner the
 * producer yields at that time.
 */
package unnamed

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val storeProducer: Function0<ViewModelStoreOwner>) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return storeProducer.invoke()
    }
}
