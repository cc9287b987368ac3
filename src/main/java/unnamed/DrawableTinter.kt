package unnamed

import android.graphics.drawable.Drawable

/** Drawable sizing for inline icons. */
object DrawableTinter {
    fun setIconBounds(drawable: Drawable, left: Int, top: Int, right: Int, bottom: Int) {
        drawable.setBounds(left, top, right, bottom)
    }
}
