package unnamed

import androidx.compose.ui.unit.Constraints

/** Immutable snapshot of the lazy grid items list, which provides a way to compose item. */
internal class LazyGridItemsSnapshot(
  constraints: Constraints,
  isVertical: Boolean,
  private val itemProvider: GridItemProvider,
  private val measurePolicy: GridMeasureScope,
  private val itemContentFactory: GridItemFactory,
) {

  // Only the main axis keeps its bound; the cross axis is unbounded.
  val constraints =
    Constraints(
      maxWidth = if (isVertical) constraints.maxWidth else Int.MAX_VALUE,
      maxHeight = if (!isVertical) constraints.maxHeight else Int.MAX_VALUE
    )

  /** Creates the item at [index] from its key and its measured placeables. */
  fun createItem(index: Int): GridItem {
    // The key comes from the provider, so it matches the map returned by getKeyIndexMap.
    val key = itemProvider.getKey(index)
    // Uses the adjusted constraints, so items are measured unbounded on the cross axis.
    val measuredValues: List<GridPlaceable> = measurePolicy.measure(index, constraints)
    return itemContentFactory.createItem(index, key, measuredValues)
  }

  /** Returns a Map of keys to indexes for the items in this snapshot. */
  fun getKeyIndexMap(): Map<Any, Int> = itemProvider.getKeyIndexMap()
}
