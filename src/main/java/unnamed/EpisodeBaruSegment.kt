package unnamed

import android.content.Context
import android.view.View
import noice.app.modules.dashboard.model.HomeContent

/** An item of the "episode_baru" (new episodes) rows; setting [data] shows it. */
class EpisodeBaruSegment(context: Context, sectionId: String?, pageSource: String?, extendedPageSource: String?) : SegmentItemView(context, sectionId, pageSource, extendedPageSource) {

    var viewHolder = EpisodeBaruViewHolder(this)

    var data: HomeContent? = null
        set(value) {
            field = value
            if (value != null) bindItem(viewHolder, value)
        }

    class EpisodeBaruViewHolder(view: View) : SegmentItemHolder(view) {
        /** The tappable area of the item. */
        fun getContainer(): View = clickableLayout
    }
}
