package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** Draws the view as it is laid out now into a new bitmap of its size (at least 1x1). */
fun View.captureBitmap(): Bitmap {
    val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}
