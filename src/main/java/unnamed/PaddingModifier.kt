/*
 * Layout modifier that shrinks the incoming constraints by its four paddings, measures the child
 * inside them, then grows the reported size back and offsets the child by start and top. Equality
 * and hashing cover the paddings and the rtl flag but not the inspector info, so instances with
 * equal values compare and hash alike.
 */
package unnamed

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.offset
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope

internal class PaddingModifier(
  val start: Dp,
  val top: Dp,
  val end: Dp,
  val bottom: Dp,
  val rtl: Boolean,
  inspectorInfo: InspectorInfo.() -> Unit
) : LayoutModifier, InspectorValueInfo(inspectorInfo) {

  init {
    // Dp.Unspecified does not pass the >= 0 check, so it is allowed explicitly; any negative value
    // throws IllegalArgumentException.
    require(
      (start.value >= 0f || start == Dp.Unspecified) &&
        (top.value >= 0f || top == Dp.Unspecified) &&
        (end.value >= 0f || end == Dp.Unspecified) &&
        (bottom.value >= 0f || bottom == Dp.Unspecified)
    ) {
      "Padding must be non-negative"
    }
  }

  override fun equals(other: Any?): Boolean {
    val otherModifier = other as? PaddingModifier ?: return false
    return start == otherModifier.start &&
      top == otherModifier.top &&
      end == otherModifier.end &&
      bottom == otherModifier.bottom &&
      rtl == otherModifier.rtl
  }

  override fun hashCode(): Int {
    var result = start.hashCode()
    result = 31 * result + top.hashCode()
    result = 31 * result + end.hashCode()
    result = 31 * result + bottom.hashCode()
    result = 31 * result + rtl.hashCode()
    return result
  }

  override fun MeasureScope.measure(
    measurable: Measurable,
    constraints: Constraints
  ): MeasureResult {
    val horizontal = start.roundToPx() + end.roundToPx()
    val vertical = top.roundToPx() + bottom.roundToPx()

    // Example: with maxWidth 100 px and start and end of 8 px each, the child gets at most 84; an
    // 84-wide child then yields width 100 after constrainWidth.
    val placeable = measurable.measure(constraints.offset(-horizontal, -vertical))

    val width = constraints.constrainWidth(placeable.width + horizontal)
    val height = constraints.constrainHeight(placeable.height + vertical)
    return layout(width, height) {
      // placeRelative mirrors the x offset under a right-to-left layout direction, while place
      // keeps it measured from the left edge.
      if (rtl) {
        placeable.placeRelative(start.roundToPx(), top.roundToPx())
      } else {
        placeable.place(start.roundToPx(), top.roundToPx())
      }
    }
  }
}
