package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.foundation.BackgroundElement

/**
 * Modify element to draw a brush behind the content within the specified [shape] and the
 * specified [brush].
 */
public fun Modifier.backgroundBrush(brush: Brush, shape: Shape = RectangleShape, alpha: Float = 1.0f): Modifier =
  then(
    BackgroundElement(
      brush = brush,
      alpha = alpha,
      shape = shape,
      inspectorInfo = if (isDebugInspectorInfoEnabled) {
        {
          // Only built when debug inspector info is enabled. Otherwise NoInspectorInfo avoids
          // allocating this lambda.
          name = "background"
          properties["alpha"] = alpha
          properties["brush"] = brush
          properties["shape"] = shape
        }
      } else NoInspectorInfo
    )
  )

/**
 * Draws a solid [color] behind the content, clipped to [shape].
 */
public fun Modifier.backgroundColor(color: Color, shape: Shape = RectangleShape): Modifier =
  then(
    BackgroundElement(
      color = color,
      shape = shape,
      inspectorInfo = if (isDebugInspectorInfoEnabled) {
        {
          // Uses the same "background" name as the brush variant, but also exposes the color as
          // the inspector value.
          name = "background"
          value = color
          properties["color"] = color
          properties["shape"] = shape
        }
      } else NoInspectorInfo
    )
  )
