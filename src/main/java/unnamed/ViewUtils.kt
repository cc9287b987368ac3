package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup

/** View and bitmap helpers of the tooltip/spotlight views. */
object ViewUtils {

    /** Height of the status bar in pixels (0 when the system gives none). */
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Writes the position of [view] relative to its ancestor [parent] into [out] (x, y). */
    fun getRelativeLocation(view: View, parent: ViewGroup, out: IntArray) {
        val child = IntArray(2)
        val ancestor = IntArray(2)
        view.getLocationInWindow(child)
        parent.getLocationInWindow(ancestor)
        out[0] = child[0] - ancestor[0] + parent.scrollX
        out[1] = child[1] - ancestor[1] + parent.scrollY
    }

    /** The bitmap with a transparent border of [margin] px on each side (drawn at location - margin). */
    fun applyLocation(bitmap: Bitmap, location: IntArray, margin: Int): Bitmap {
        if (margin <= 0) return bitmap
        val out = Bitmap.createBitmap(bitmap.width + 2 * margin, bitmap.height + 2 * margin, Bitmap.Config.ARGB_8888)
        Canvas(out).drawBitmap(bitmap, margin.toFloat(), margin.toFloat(), null)
        return out
    }

    /** The bitmap scaled to the size of [bounds] (left, top, right, bottom). */
    fun applyBounds(bitmap: Bitmap, bounds: IntArray): Bitmap {
        val width = bounds[2] - bounds[0]
        val height = bounds[3] - bounds[1]
        if (width <= 0 || height <= 0) return bitmap
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
