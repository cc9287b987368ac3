/*
 * Defines design tokens as aliases chained onto three color roles and two dimensions, so changing
 * a base value moves every alias built on it.
 */
package unnamed

object ThemeTokens {

    val onSurfaceColor = ColorRole.OnSurface

    val contentColor = onSurfaceColor
    val iconSize = Dimension(20.0f)
    val primaryColor = ColorRole.Primary
    val activeColor = primaryColor
    val activeIndicatorColor = activeColor
    val indicatorColor = activeIndicatorColor
    val containerSize = Dimension(40.0f)
    val labelColor = contentColor
    val labelTextColor = labelColor
    val variantColor = ColorRole.OnSurfaceVariant
    /**
     * Resolves through labelTextColor, labelColor and contentColor to ColorRole.OnSurface.
     */
    val trailingColor = labelTextColor

}
