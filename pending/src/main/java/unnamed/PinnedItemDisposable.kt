package unnamed

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnedItemList.PinnedItem

/**
 * Releases the pinned item when its effect is disposed.
 */
class PinnedItemDisposable(private val pinnedItem: PinnedItem) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or its key changes.
     */
    @Override
    override fun dispose() {
        pinnedItem.release()
    }
}
