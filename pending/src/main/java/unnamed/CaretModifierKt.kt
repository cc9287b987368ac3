/*
 * Provides a modifier that clips content to a rectangle stretched 30 dp past both ends of one
 * axis, while the other axis stays clipped to the content's own size. Each shape turns the 30 dp
 * into pixels with the density it is drawn at, so the margin scales with the screen.
 */
package unnamed

private val ArrowSize = dp(30)

internal fun Modifier2.caretOffset(
    orientation: Orientation
): Modifier2 {
    return this.then(
        when (orientation) {
            // Vertical widens the clip sideways and any other orientation heightens it. At density
            // 2 the margin is 60 px, so a 100x40 box clips to -60..160 horizontally or to -60..100
            // vertically.
            Orientation.Vertical -> VerticalCaretOffset
            else -> HorizontalCaretOffset
        }
    )
}

private val HorizontalCaretOffset =
    Modifier2.clip(object : Shape {
        override fun createOutline(
            size: Size2,
            layoutDirection: LayoutDirection,
            density: Density2
        ): Outline {
            val arrowSize = density.toPx(ArrowSize)

            return Outline.Rectangle(
                Rect(
                    0f,
                    -arrowSize,
                    size.width,
                    size.height + arrowSize
                )
            )
        }
    })

private val VerticalCaretOffset =
    Modifier2.clip(object : Shape {
        override fun createOutline(
            size: Size2,
            layoutDirection: LayoutDirection,
            density: Density2
        ): Outline {
            val arrowSize = density.toPx(ArrowSize)

            return Outline.Rectangle(
                Rect(
                    -arrowSize,
                    0f,
                    size.width + arrowSize,
                    size.height
                )
            )
        }
    })
