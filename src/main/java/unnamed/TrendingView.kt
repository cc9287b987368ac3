package unnamed

import android.content.Context
import android.view.View
import noice.app.modules.dashboard.model.HomeContent

/** One ranked item of a trending list: its rank, cover, title and catalog; a tap opens it. */
class TrendingView(context: Context) : SegmentItemView(context, pageSource = "Trending", extendedPageSource = "Trending") {

    var viewHolder = ViewHolder(this)

    /** position counts the heading row, so the first item is rank 1. */
    fun bind(item: HomeContent, position: Int, subtitle: String, heading: String?) {
        bindItem(viewHolder, item)
        viewHolder.title.text = "$position. ${item.title.orEmpty()}"
    }

    class ViewHolder(view: View) : SegmentItemHolder(view)
}
