package unnamed

import androidx.lifecycle.ViewModelStoreOwner

/** The owner behind a lazily resolved view model store owner (resolving it on first use). */
fun Lazy<ViewModelStoreOwner>.ownerOf(): ViewModelStoreOwner = value
