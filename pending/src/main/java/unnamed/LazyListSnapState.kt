/*
 * Adapts a LazyListState to PagerState snapping by reading the visible items' layout on each
 * access. The snapped item is the last visible one whose offset has reached the offset that
 * snapOffsetForItem gives for it. getPageOffset measures any index against its snap position,
 * estimating off-screen items from the average item size. calculateFlingTarget combines those
 * offsets with a decay estimate to pick an index. End padding sits in snapshot state, so later
 * reads see setEndContentPadding.
 */
package unnamed

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class LazyListSnapState(
  val lazyListState: LazyListState,
  private val snapOffsetForItem: (PagerState, SnapItemInfo) -> Int,
  endContentPadding: Int = 0,
) : PagerState() {
  private var contentStartPadding: Int = 0
  private val endContentPaddingState: MutableState<Int> = mutableStateOf(endContentPadding)

  // Last visible item which has reached (or passed) its snap offset
  private val snapItemState: State<SnapItemInfo?> = derivedStateOf {
    // derivedStateOf recomputes this only when the layout it read changes; the result is null
    // while no visible item has reached its snap offset.
    itemInfos.lastOrNull { it.offset <= snapOffsetForItem(this, it) }
  }

  val endContentPadding: Int
    get() = endContentPaddingState.value

  /**
   * This is rebuilt on every read, so each caller sees the current layout.
   */
  private val itemInfos: Sequence<SnapItemInfo>
    get() = lazyListState.layoutInfo.visibleItemsInfo.asSequence().map(::LazyListItemSnapInfo)

  val itemCount: Int get() = lazyListState.layoutInfo.totalItemsCount

  /**
   * For example, a first item at 0 with size 100 and a second at 108 give 8; fewer than two
   * visible items give 0.
   */
  val firstItemSpacing: Int
    get() = lazyListState.layoutInfo.visibleItemsInfo.let { items ->
      if (items.size < 2) return 0
      val firstItem = items[0]
      return items[1].offset - (firstItem.offset + firstItem.size)
    }

  /**
   * This is the span from the lowest start to the highest end, plus one gap, divided by the
   * visible count. For example, three 100px items with 8px gaps span 316, giving (316+8)/3 = 108.
   * It is -1 when there is nothing to measure.
   */
  val averageItemSize: Float
    get() = lazyListState.layoutInfo.run {
      if (visibleItemsInfo.isEmpty()) {
        -1f
      } else {
        val minItem =
          visibleItemsInfo.minByOrNull { it.offset } ?: return -1f
        val maxItem =
          visibleItemsInfo.maxByOrNull { it.offset + it.size } ?: return -1f
        val minOffset = min(minItem.offset, maxItem.offset)
        val maxOffset =
          max(minItem.offset + minItem.size, maxItem.offset + maxItem.size)
        val size = maxOffset - minOffset
        return if (size == 0) -1f
        else (size + firstItemSpacing).toFloat() / visibleItemsInfo.size
      }
    }

  fun setEndContentPadding(endPadding: Int) {
    endContentPaddingState.value = endPadding
  }

  override val layoutInfo: SnapItemInfo?
    get() = snapItemState.value

  override val canScrollBackward: Boolean
    get() = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull()?.let { item ->
      item.index > 0 || item.offset < currentPage
    } == true

  override val canScrollForward: Boolean
    get() = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.let { item ->
      item.index < itemCount - 1 || (item.offset + item.size) > pageCount
    } == true

  /**
   * Returns the index to settle on, or -1 when no item is snapped; without a size estimate it
   * stays on the snapped item.
   */
  override fun calculateFlingTarget(
    velocity: Float,
    decayAnimationSpec: DecayAnimationSpec<Float>,
    maximumFlingDistance: Float
  ): Int {
    val finalItem = layoutInfo ?: return -1
    val averageSize = averageItemSize

    if (averageSize <= 0) return finalItem.index

    // The snapped item's value is zero or negative, since it has reached its snap offset.
    val snapTargetOffset = getPageOffset(finalItem.index)
    val neighbouringItemOffset = getPageOffset(finalItem.index + 1)

    if (abs(velocity) < 0.5f) {
      // If we don't have enough velocity to fling, snap to the nearest
      // object based on our current offset
      return (finalItem.index + when {
        // For example, offsets -30 and 70 keep the current item, while -70 and 30 move to the
        // next.
        abs(snapTargetOffset) < abs(neighbouringItemOffset) -> 0
        else -> 1
      }).coerceIn(0, itemCount - 1)
    }

    // The decay distance from rest at this velocity, capped both ways by maximumFlingDistance.
    val estimatedDistance = decayAnimationSpec.calculateTargetValue(0f, velocity)
      .coerceIn(-maximumFlingDistance, maximumFlingDistance)

    val targetOffset = if (velocity < 0f) {
      (neighbouringItemOffset + estimatedDistance).coerceAtMost(0f)
    } else {
      (snapTargetOffset + estimatedDistance).coerceAtLeast(0f)
    }

    // Turns the offset change into an item count. With average 108, snapTargetOffset -20 and
    // targetOffset 520, (520+20)/108 = 5 items ahead, clamped to valid indices.
    val finalItemIndex = (finalItem.index + (
      (targetOffset / averageSize.toDouble()) - (snapTargetOffset / averageSize.toDouble())
    ).roundToInt()).coerceIn(0, itemCount - 1)

    return finalItemIndex
  }

  /**
   * A visible item uses its real offset. Otherwise the offset is extrapolated from the snapped
   * item, and 0 is returned if none is snapped.
   */
  override fun getPageOffset(index: Int): Int {
    val itemInfo = itemInfos.firstOrNull { it.index == index }
    val (offset, targetOffset) = if (itemInfo != null) {
      itemInfo.offset to snapOffsetForItem(this, itemInfo)
    } else {
      val finalItem = layoutInfo ?: return 0
      finalItem.let { item ->
        val estimatedItemOffset =
          item.offset + (averageItemSize * (index - item.index)).roundToInt()
        estimatedItemOffset to snapOffsetForItem(this, item)
      }
    }
    return offset - targetOffset
  }

  /**
   * This is the viewport end less the end padding, and canScrollForward compares the last item's
   * end against it.
   */
  override val pageCount: Int
    get() = lazyListState.layoutInfo.viewportEndOffset - endContentPadding
  override val currentPage: Int
    get() = contentStartPadding
  override val targetPage: Int
    get() = lazyListState.layoutInfo.totalItemsCount
}
