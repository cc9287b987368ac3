package unnamed

import androidx.compose.ui.graphics.drawscope.CanvasDrawScope

object DrawContextHolder {
    // Shared drawing objects, kept between draws
    var renderer: RenderTarget? = null
    var drawState: DrawCommands? = null
    var drawScope: CanvasDrawScope? = null
}
