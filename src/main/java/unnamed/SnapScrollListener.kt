/*
 * Reports the adapter position of the view a SnapHelper would snap to, either on every scroll or
 * only when scrolling goes idle, depending on behavior. Both callbacks go through
 * notifySnapPositionChanged, which calls the listener only when the position differs from the last
 * one stored.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

internal class SnapScrollListener(
    val snapHelper: SnapHelper,
    var behavior: Behavior = Behavior.NOTIFY_ON_SCROLL,
    var listener: OnSnapPositionChangeListener? = null
) : RecyclerView.OnScrollListener() {

    /**
     * Starts at NO_POSITION, so the first snap found is reported. NO_POSITION is itself reported
     * when the layout manager or snap view is missing after another position was stored.
     */
    private var snapPosition = RecyclerView.NO_POSITION

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL_STATE_IDLE
            && newState == RecyclerView.SCROLL_STATE_IDLE
        ) {
            notifySnapPositionChanged(recyclerView)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL) {
            notifySnapPositionChanged(recyclerView)
        }
    }

    private fun findSnapPosition(snapHelper: SnapHelper, recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
        val snapView = snapHelper.findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        return layoutManager.getPosition(snapView)
    }

    private fun notifySnapPositionChanged(recyclerView: RecyclerView) {
        val snapPosition = findSnapPosition(snapHelper, recyclerView)
        if (this.snapPosition != snapPosition) {
            listener?.onSnapPositionChanged(snapPosition)
            // Stored even when listener is null, so a listener set later hears only later changes.
            this.snapPosition = snapPosition
        }
    }

    enum class Behavior {
        NOTIFY_ON_SCROLL,
        NOTIFY_ON_SCROLL_STATE_IDLE
    }

    fun interface OnSnapPositionChangeListener {
        fun onSnapPositionChanged(position: Int)
    }
}
