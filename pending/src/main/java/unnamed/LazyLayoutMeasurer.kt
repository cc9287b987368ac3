package unnamed

internal class LazyLayoutMeasurer(
    private val itemProvider: LazyLayoutItemProvider,
    private val measureScope: LazyLayoutMeasureScope,
    private val itemSpacing: Int,
    private val measuredItemFactory: MeasuredItemFactory,
) {

    fun measure(index: Int, spacing: Int = itemSpacing, itemConstraints: Long): LazyMeasuredItem {
        val key = itemProvider.getKey(index)
        val placeables = measureScope.measure(index, itemConstraints)
        // A fixed width means items stack vertically, so the width is the cross axis size.
        val crossAxisSize = if (fixedWidth(itemConstraints)) {
            maxWidth(itemConstraints)
        } else {
            // Otherwise the height must be fixed, or this throws IllegalArgumentException, and the
            // main axis is horizontal, so the height is the cross axis size.
            require(fixedHeight(itemConstraints))
            maxHeight(itemConstraints)
        }
        return measuredItemFactory.createItem(
            index,
            key,
            crossAxisSize,
            spacing,
            placeables
        )
    }

    fun getKeyToIndexMap(): Map<Any, Int> = itemProvider.keyToIndexMap
}
