package unnamed

import androidx.compose.ui.graphics.Color

/** The named colours of the app's Compose screens (dark theme). */
object ColorPalette {
    val white = Color.White
    val black = Color.Black
    val content = Color.White
    val warning = Color(0xFFFF5A5A)
    val error = Color(0xFFFF5A5A)
    val snackBarContainer = Color(0xFF2C2C2E)
    val snackBarContent = Color.White
    val snackBarActionContainer = Color(0xFFFAD810)
    val snackBarActionContent = Color.Black
    val bubble = Color.White
    val selfBubble = Color(0xFFFAD810)
    val labelBackground = Color(0xFF3A3A3C)
    val overlayBackground = Color.Black
    val loadingIndicator = Color(0xFFFAD810)

    fun placeholderBackground(): Color = Color(0xFF2C2C2E)

    fun overlay(): Color = Color.Black
}

/** Colour of the drag handle at the top of bottom sheets. */
val SheetHandleColor = Color(0x66FFFFFF)
