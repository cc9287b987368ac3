/*
 * Holds the design-token values for a filled button (color-scheme roles, elevations, sizes, shape
 * and label typography), which callers read directly. Several color tokens are aliases of earlier
 * ones, so they resolve to just two roles.
 */
package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Object defining button tokens. */
internal object ButtonTokens {
  internal val ContainerColor: ColorSchemeKeyTokens = ColorSchemeKeyTokens.Primary

  internal val ContainerElevation: Dp = Elevation.Level1

  internal val ContainerHeight: Dp = 40.0.dp

  internal val ContainerShape: CornerSizePreset = CornerSizePreset.CornerFull

  internal val DisabledColor: ColorSchemeKeyTokens = ColorSchemeKeyTokens.OnSurface

  internal val HoverContainerElevation: Dp = Elevation.Level1

  internal val DisabledContainerColor: ColorSchemeKeyTokens = DisabledColor

  internal val PressedContainerElevation: Dp = Elevation.Level1

  internal val LabelColor: ColorSchemeKeyTokens = ColorSchemeKeyTokens.OnPrimary

  internal val FocusedContainerElevation: Dp = Elevation.Level2

  /**
   * Alias chain: this, ContainerColorDisabled, ContainerColorDisabledInverse, ContentColor,
   * ContainerColorHovered, DisabledContentColor and FocusContainerColor all resolve to OnPrimary.
   * Each one reads a property declared above it, because object properties initialize in
   * declaration order.
   */
  internal val ContainerColorInverse: ColorSchemeKeyTokens = LabelColor

  internal val ContainerColorDisabled: ColorSchemeKeyTokens = ContainerColorInverse

  internal val ContainerElevationDisabled: Dp = Elevation.Level1

  internal val ContainerColorDisabledInverse: ColorSchemeKeyTokens = ContainerColorDisabled

  /**
   * Resolves through DisabledContainerColor and DisabledColor to OnSurface.
   */
  internal val ContainerColorFocused: ColorSchemeKeyTokens = DisabledContainerColor

  internal val ContentColor: ColorSchemeKeyTokens = ContainerColorDisabledInverse

  internal val ContainerColorHovered: ColorSchemeKeyTokens = ContentColor

  internal val DisabledContentColor: ColorSchemeKeyTokens = ContainerColorHovered

  internal val FocusContainerColor: ColorSchemeKeyTokens = DisabledContentColor

  internal val IconSize: Dp = 18.0.dp

  internal val LabelTextFont: TypographyKeyTokens = TypographyKeyTokens.LabelLarge
}
