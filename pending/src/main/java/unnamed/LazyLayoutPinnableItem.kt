/*
 * Wraps lazy-layout item content so descendants can pin it. One pinned item is kept per key and
 * list, its index and parent store are refreshed on every recomposition, and it is released when
 * the effect leaves composition.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnedItemList

@Composable
fun LazyLayoutPinnableItem(
    key: Any?,
    index: Int,
    pinnedItemList: LazyLayoutPinnedItemList,
    content: @Composable () -> Unit,
) {
    val pinnedItem = remember(key, pinnedItemList) { PinnedItem(key, pinnedItemList) }
    pinnedItem.setIndex(index)
    pinnedItem.setStore(defaultStore.current)
    DisposableEffect(pinnedItem) { PinnedItemDisposable(pinnedItem) }
    CompositionLocalProvider(defaultStore.provides(pinnedItem), content = content)
}
