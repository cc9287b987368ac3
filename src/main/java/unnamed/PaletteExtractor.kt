package unnamed

import androidx.compose.ui.graphics.Color
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette
import coil.compose.AsyncImagePainter

/**
 * Takes the image on a successful load, scales it down to 24 by 24, and reports one inferred
 * colour (the palette's dominant swatch) to onPaletteColor.
 */
class PaletteExtractor(private val onPaletteColor: (Color) -> Unit) : Function1<AsyncImagePainter.State.Success, Unit> {
    public override operator fun invoke(result: AsyncImagePainter.State.Success) {
        val inferredThemeColor = Palette.from(result.result.drawable.toBitmap(24, 24)).generate().dominantSwatch
        
        // If no colour can be inferred from the image, the callback is not called at all.
        val extractedColor: Color? = if (inferredThemeColor != null) {
            Color(inferredThemeColor.rgb)
        } else {
            null
        }
        if (extractedColor != null) {
            onPaletteColor(extractedColor)
        }
    }
}
