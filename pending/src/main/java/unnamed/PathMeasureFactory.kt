/*
 * Gives Java callers a static factory that wraps a fresh Android PathMeasure as a SwipeHandler.
 */
package unnamed

import android.graphics.PathMeasure

object PathMeasureFactory {
    @JvmStatic
    fun create(): SwipeHandler = PathMeasureWrapper(PathMeasure())
}
