/*
 * Maps device rotation readings from OrientationEventListener to one of four orientations and
 * reports changes to onChanged. onOrientationChanged stores a newly matched orientation and hands
 * it to updateOrientation, which clears the Debouncer and submits the value. The Debouncer's
 * callback forwards a value to onChanged only when it flags a change and the value is non-null.
 * Listening starts at construction when enable is true.
 */
package unnamed

import android.content.Context
import android.view.OrientationEventListener

class OrientationTracker(
    context: Context,
    enable: Boolean,
    private val onChanged: (Orientation) -> Unit,
) : OrientationEventListener(context) {
    /**
     * isLandscape is true for the 90 and 270 entries and false for both portrait entries.
     */
    enum class Orientation(val isLandscape: Boolean) {
        ORIENTATION_LANDSCAPE_90(true),
        ORIENTATION_PORTRAIT_180(false),
        ORIENTATION_LANDSCAPE_270(true),
        ORIENTATION_PORTRAIT_0(false)
    }

    init {
        if (enable) {
            enable()
        }
    }

    var orientation = Orientation.ORIENTATION_PORTRAIT_0
    private val debouncer = Debouncer<Orientation> { changed, value ->
        if (changed && value != null) {
            onChanged(value)
        }
    }

    fun updateOrientation(_orientation: Orientation) {
        debouncer.clear()
        debouncer.submit(_orientation)
    }

    /**
     * A reading outside every band, such as 45, leaves orientation unchanged. Only entering a
     * different band updates it, so jitter around one angle does not trigger repeated submissions.
     */
    override fun onOrientationChanged(i: Int) {
        // each orientation accepts readings within 20 degrees of its angle
        if (i in 70..110) {
            if (orientation != Orientation.ORIENTATION_LANDSCAPE_90) {
                orientation = Orientation.ORIENTATION_LANDSCAPE_90
                updateOrientation(orientation)
            }
        }
        if (i in 160..200) {
            if (orientation != Orientation.ORIENTATION_PORTRAIT_180) {
                orientation = Orientation.ORIENTATION_PORTRAIT_180
                updateOrientation(orientation)
            }
        }
        if (i in 250..290) {
            if (orientation != Orientation.ORIENTATION_LANDSCAPE_270) {
                orientation = Orientation.ORIENTATION_LANDSCAPE_270
                updateOrientation(orientation)
            }
        }
        if (i in 340..380 || i in -20..20) {
            if (orientation != Orientation.ORIENTATION_PORTRAIT_0) {
                orientation = Orientation.ORIENTATION_PORTRAIT_0
                updateOrientation(orientation)
            }
        }
    }
}
