/*
 * Binds a home feed item through the shared SegmentItemView binding, then hides the holder's title
 * and subtitle. The hiding comes after that binding, so nothing it does to those views is left
 * showing.
 */
package unnamed

import android.content.Context
import android.view.View
import noice.app.modules.dashboard.model.HomeContent

/** A home feed item of the "bannerimage" rows. */
class ImageBannerView(context: Context) : SegmentItemView(context) {

    var viewHolder = ViewHolder(this)

    fun bindItem(data: HomeContent, extraTag: String?) {
        bindItem(viewHolder, data)
        viewHolder.title.visibility = View.GONE
        viewHolder.subtitle.visibility = View.GONE
    }

    class ViewHolder(view: View) : SegmentItemHolder(view)
}
