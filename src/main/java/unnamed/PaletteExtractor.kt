package unnamed

import coil.compose.AsyncImagePainter

/**
 * Takes the image on a successful load, scales it down to 24 by 24, and reports one inferred
 * colour to onPaletteColor.
 */
class PaletteExtractor(private val onPaletteColor: (fd1) -> Unit) : Function1<AsyncImagePainter.State.Success, Unit> {
    public override operator fun invoke(result: AsyncImagePainter.State.Success) {
        val inferredThemeColor = qp7.b(lx2.b(result.b().a(), 24, 24, null, 4, null)).c().h()
        
        // If no colour can be inferred from the image, the callback is not called at all.
        val extractedColor: fd1? = if (inferredThemeColor != null) {
            fd1.i(od1.b(inferredThemeColor.e()))
        } else {
            null
        }
        if (extractedColor != null) {
            extractedColor.w()
            onPaletteColor(extractedColor)
        }
    }
}
