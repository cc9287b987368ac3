/*
 * Marks a view's whole area, from its top-left corner to the given width and height, as excluded
 * from system gestures.
 */
package unnamed

import android.graphics.Rect
import android.view.View

class ComposeViewGestureExclusion : GestureExclusionBase() {

    override fun setExclusionRects(composeView: View, width: Int, height: Int) {
        val rect = Rect(0, 0, width, height)

        composeView.setSystemGestureExclusionRects(
            java.util.Arrays.asList(rect)
        )
    }
}
