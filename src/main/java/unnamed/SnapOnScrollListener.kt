package unnamed

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/** Tells [listener] each time the list settles on a different snapped item. */
class SnapOnScrollListener(
    private val snapHelper: SnapHelper,
    var listener: OnSnapListener? = null,
) : RecyclerView.OnScrollListener() {

    interface OnSnapListener {
        fun onSnapped(newPosition: Int)
    }

    private var snapPosition = RecyclerView.NO_POSITION

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val layoutManager = recyclerView.layoutManager ?: return
        val snapView = snapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(snapView)
        if (position != snapPosition) {
            snapPosition = position
            listener?.onSnapped(position)
        }
    }
}
