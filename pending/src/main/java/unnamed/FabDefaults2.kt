package unnamed

object FabDefaults {
    /** The default size of the container. */
    val ContainerSize = 40.0.dp

    /** The default shape */
    val shape = CornerSizePreset.CornerFull

    /** The default color */
    val onSurfaceColor = ColorSchemeKeyTokens.OnSurface

    val primaryColor = ColorSchemeKeyTokens.Primary

    /**
     * Content, container, label and every icon state color chain back to primaryColor, so changing
     * it changes all of them.
     */
    val contentColor = primaryColor

    /** The default color */
    val containerColor = contentColor

    val labelTextStyle = TypographyKeyTokens.LabelLarge

    val labelColor = containerColor

    /**
     * Follows onSurfaceColor rather than primaryColor.
     */
    val disabledColor = onSurfaceColor

    val iconColor = labelColor

    val focusIconColor = iconColor

    val hoverIconColor = focusIconColor

    /** The default icon size */
    val IconSize = 18.0.dp

    val pressedIconColor = hoverIconColor
}
