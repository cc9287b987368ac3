/*
 * Adapts a LazyItemInfo to SnapItemInfo by forwarding its index, offset and size.
 */
package unnamed

class LazyListItemInterval(
    private val lazyListItem: LazyItemInfo,
) : SnapItemInfo() {
    override val index: Int
        get() = lazyListItem.index
    override val offset: Int
        get() = lazyListItem.offset
    override val size: Int
        get() = lazyListItem.size
}
