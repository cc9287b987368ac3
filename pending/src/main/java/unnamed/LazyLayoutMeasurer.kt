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
        // A fixed width means items stack vertically, so the main axis size is the height.
        val mainAxisSize = if (fixedWidth(itemConstraints)) {
            maxHeight(itemConstraints)
        } else {
            // Otherwise the height must be fixed, or this throws IllegalArgumentException, and the
            // main axis is horizontal.
            require(fixedHeight(itemConstraints))
            maxWidth(itemConstraints)
        }
        return measuredItemFactory.createItem(
            index,
            key,
            mainAxisSize,
            spacing,
            placeables
        )
    }

    fun getKeyToIndexMap(): Map<Any, Int> = itemProvider.keyToIndexMap
}
