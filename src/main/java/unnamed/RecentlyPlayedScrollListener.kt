/*
 * When a recently_played list stops scrolling, this refreshes every item of its inner adapter,
 * which it reads through the owning HomeSegmentView.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

import noice.app.modules.dashboard.model.HomeSegment

class RecentlyPlayedScrollListener(private val segment: HomeSegment, private val homeSegmentView: HomeSegmentView): RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Idle state only; dragging and settling are ignored.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (segment.viewOptions?.viewType == "recently_played") {
                (homeSegmentView.viewHolder.recyclerView.adapter)?.notifyDataSetChanged()
            }
        }
    }
}
