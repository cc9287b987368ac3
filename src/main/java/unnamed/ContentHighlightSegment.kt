/*
 * Assigning data binds a non-null item through bindItem into the one holder made when the view is
 * built; assigning null stores it and leaves the shown views as they were.
 */
package unnamed

import android.content.Context
import android.view.View
import noice.app.modules.dashboard.model.HomeContent

/** A home feed item of the "content_highlight" rows. */
class ContentHighlightSegment(context: Context, sectionId: String?, pageSource: String?, extendedPageSource: String?) : SegmentItemView(context, sectionId, pageSource, extendedPageSource) {

    var viewHolder = ViewHolder(this)

    var data: HomeContent? = null
        set(value) {
            field = value
            value?.let { bindItem(viewHolder, it) }
        }

    class ViewHolder(view: View) : SegmentItemHolder(view)
}
