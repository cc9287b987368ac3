package unnamed

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

/**
 * The full-screen view of TooltipTutorialFragment: it shows each tutorial step with a
 * [SpotlightTooltip] set up from the fragment's [TooltipBuilder].
 */
class TooltipView(private val activity: Activity, builder: TooltipBuilder?) : FrameLayout(activity) {

    private val tooltip = SpotlightTooltip(
        activity,
        SpotlightConfig(
            title = builder?.title,
            clickable = builder?.outsideDismiss == true,
            stepCallback = builder?.listener,
        )
    )
    private val cornerRadius = builder?.cornerRadius ?: 0

    init {
        addView(tooltip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setTooltipListener(listener: TooltipListener?) = tooltip.setTooltipListener(listener)

    /** Hides the previous step before the next one is placed. */
    fun reset() = tooltip.setInvisible()

    fun show(
        targetView: View?, message: String, index: Int, count: Int, position: ContentPosition,
        offsetX: Int, location: IntArray?, offsetY: Int, title: String?, width: Int, height: Int?
    ) {
        tooltip.showTutorial(
            targetView, title, message, index, count, position, 0, location, offsetY, null,
            cornerRadius, null, offsetX.toFloat(), activity.window
        )
    }

    fun close() = tooltip.hideAndRelease()
}
