/*
 * Fills the whole canvas with a repeating two-color checkerboard. The constructor paints a single
 * tile of two by two squares into a bitmap and sets it as a repeating shader on the paint, so draw
 * is one drawPaint call. Alpha and color filter only change that paint, and create reads the
 * colors and square size from resource ids.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

internal class CheckerboardDrawable(color1: Int, color2: Int, squareSize: Int) : Drawable() {

    private val paint: Paint = Paint()

    init {
        // The tile is two squares wide, for example squareSize 8 gives a 16×16 bitmap; a size of 0
        // gives a zero-sized bitmap, which createBitmap rejects.
        val checkerboardWidth = squareSize * 2
        val checkerboard = Bitmap.createBitmap(checkerboardWidth, checkerboardWidth, Bitmap.Config.ARGB_8888).apply {
            eraseColor(color1)
        }
        val colorPaint = Paint().apply {
            color = color2
            style = Paint.Style.FILL
        }
        Canvas(checkerboard).run {
            // With squareSize 8, color2 fills (8,0)-(16,8) and (0,8)-(8,16), leaving color1 in the
            // other two corners, so the colors alternate when the tile repeats.
            drawRect(
                Rect(squareSize, 0, checkerboardWidth, squareSize),
                colorPaint
            )
            drawRect(
                Rect(0, squareSize, squareSize, checkerboardWidth),
                colorPaint
            )
        }
        paint.reset()
        paint.shader = BitmapShader(checkerboard, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    }

    override fun draw(canvas: Canvas) {
        // drawPaint covers the whole clip rather than the drawable's bounds, and the tiles line up
        // with the canvas origin.
        canvas.drawPaint(paint)
    }

    /**
     * Reported as opaque whenever no color filter is set; the alpha value is not taken into
     * account.
     */
    override fun getOpacity() = when (paint.colorFilter) {
        null -> PixelFormat.OPAQUE
        else -> PixelFormat.TRANSLUCENT
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(cf: ColorFilter?) {
        paint.colorFilter = cf
    }

    companion object {

        fun create(context: Context, colorId1: Int, colorId2: Int, sizeId: Int): CheckerboardDrawable {
            val color1 = ContextCompat.getColor(context, colorId1)
            val color2 = ContextCompat.getColor(context, colorId2)
            val squareSize = context.resources.getDimensionPixelSize(sizeId)
            return CheckerboardDrawable(color1, color2, squareSize)
        }
    }
}
