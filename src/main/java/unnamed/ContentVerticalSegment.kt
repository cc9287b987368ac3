/*
 * Unlike the other segments, this one keeps no data property: callers push each item through
 * bindContent, which binds it into the holder created once per view.
 */
package unnamed

import android.content.Context
import android.view.View
import noice.app.modules.dashboard.model.HomeContent

/** A home feed item of the "content_vertical" rows. */
class ContentVerticalSegment(context: Context, sectionId: String?, pageSource: String?, extendedPageSource: String?) : SegmentItemView(context, sectionId, pageSource, extendedPageSource) {

    var viewHolder = ViewHolder(this)

    fun bindContent(data: HomeContent, extendedPageSource: String?) {
        bindItem(viewHolder, data)
    }

    class ViewHolder(view: View) : SegmentItemHolder(view)
}
