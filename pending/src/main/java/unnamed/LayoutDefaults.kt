/*
 * Fallback values for a LayoutInfo: each function ignores its argument and returns a constant,
 * namely vertical orientation, a zero viewport size and zero content padding.
 */
package unnamed

import androidx.compose.ui.unit.IntSize
import androidx.compose.foundation.gestures.Orientation

// Default values for a [LayoutInfo].

fun orientation(layoutInfo: LayoutInfo): Orientation = Orientation.Vertical

fun viewportSize(layoutInfo: LayoutInfo): IntSize = IntSize.Zero

fun beforeContentPadding(layoutInfo: LayoutInfo): Int = 0

fun afterContentPadding(layoutInfo: LayoutInfo): Int = 0
