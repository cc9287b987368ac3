/*
 * A single object of shared design tokens: colour-scheme keys, dp sizes, a typography key, a
 * corner preset, a shape and an elevation, read as constants by components.
 */
package unnamed

import androidx.compose.ui.unit.dp

object ComponentTokens {
    val containerColor = ColorSchemeKeyTokens.Surface
    val cornerShape = CornerSizePreset.CornerNone
    val checkedColor = ColorSchemeKeyTokens.Primary
    val trackWidth = 3.0f.dp
    /**
     * Built from trackWidth, which must be declared above it because object properties initialize
     * top to bottom; changing trackWidth also changes this shape.
     */
    val shape = ShapeKt.shapeOf(trackWidth)

    val minHeight = 48.0f.dp
    val largeHeight = 64.0f.dp

    val helperColor = ColorSchemeKeyTokens.OnSurfaceVariant
    val helperTextColor = ColorSchemeKeyTokens.OnSurface

    val dividerThickness = 1.0f.dp
    val dividerColor = ColorSchemeKeyTokens.SurfaceVariant

    val selectedColor = ColorSchemeKeyTokens.Primary
    val iconBoxSize = 24.0f.dp
    val labelTextStyle = TypographyKeyTokens.TitleSmall

    val contentColor = ColorSchemeKeyTokens.OnSurface
    val subtextColor = ColorSchemeKeyTokens.OnSurfaceVariant
    val disabledColor = ColorSchemeKeyTokens.OnSurface

    val activeColor = ColorSchemeKeyTokens.Primary
    val offColor = ColorSchemeKeyTokens.OnSurface
    val onColor = ColorSchemeKeyTokens.Primary
    val labelColor = ColorSchemeKeyTokens.OnSurface
    val textColor = ColorSchemeKeyTokens.OnSurface
    val primaryColor = ColorSchemeKeyTokens.Primary
    val focusedColor = ColorSchemeKeyTokens.Primary
    val pressedColor = ColorSchemeKeyTokens.Primary
    val hoveredColor = ColorSchemeKeyTokens.Primary
    val primaryContainerColor = ColorSchemeKeyTokens.Primary
    /**
     * Elevation.base() runs once, when the object is first accessed, and that single result is
     * shared by every reader.
     */
    val containerElevation = Elevation.base()
}
