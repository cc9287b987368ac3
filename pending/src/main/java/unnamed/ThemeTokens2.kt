/*
 * Fixed tokens for one component. The container is 40 high with full corner rounding and the icon
 * is 24. The icon uses OnSurface. Primary, hover, focus and pressed use Primary, while label,
 * disabled, selected and active use OnSurfaceVariant.
 */
package unnamed

internal object ThemeTokens2 {
    val iconColor: ColorRole = ColorRole.OnSurface

    val iconSize: Float = Dimension.of(24.0F)

    val primaryColor: ColorRole = ColorRole.Primary

    val hoverColor: ColorRole = ColorRole.Primary

    val focusColor: ColorRole = ColorRole.Primary

    val pressedColor: ColorRole = ColorRole.Primary

    val shape: CornerSizePreset = CornerSizePreset.CornerFull

    val containerHeight: Float = Dimension.of(40.0F)

    val labelColor: ColorRole = ColorRole.OnSurfaceVariant

    val disabledColor: ColorRole = ColorRole.OnSurfaceVariant

    val selectedColor: ColorRole = ColorRole.OnSurfaceVariant

    val activeColor: ColorRole = ColorRole.OnSurfaceVariant
}
