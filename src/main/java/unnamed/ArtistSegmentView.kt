/*
 * Setting data stores the HomeContent and binds it into this view's single holder through
 * bindItem; setting null clears the field but leaves the views showing the last item.
 */
package unnamed

import android.content.Context
import android.view.View
import noice.app.modules.dashboard.model.HomeContent

/** A home feed item of the "artist" rows. */
class ArtistSegmentView(context: Context, sectionId: String?, pageSource: String?, extendedPageSource: String?) : SegmentItemView(context, sectionId, pageSource, extendedPageSource) {

    var viewHolder = ArtistViewHolder(this)

    var data: HomeContent? = null
        set(value) {
            field = value
            value?.let { bindItem(viewHolder, it) }
        }

    class ArtistViewHolder(view: View) : SegmentItemHolder(view)
}
