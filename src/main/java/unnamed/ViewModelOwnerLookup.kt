package unnamed

import androidx.lifecycle.ViewModelStoreOwner

/** Resolves a lazily produced view model store owner (the producers hold it as Lazy<*>). */
internal object ViewModelOwnerLookup {
    fun ownerOf(lazyOwner: Lazy<*>): ViewModelStoreOwner = lazyOwner.value as ViewModelStoreOwner
}
