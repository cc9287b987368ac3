/*
 * A SegmentItemView for home content that keeps one holder wrapping itself and binds each
 * HomeContent through the base class with that holder.
 */
package unnamed

import android.content.Context
import android.view.View
import noice.app.modules.dashboard.model.HomeContent

/** A home feed item of the "custom_video_content" rows. */
class VideoView(context: Context) : SegmentItemView(context) {

    var viewHolder = ViewHolder(this)

    fun bindItem(data: HomeContent, extraTag: String?) {
        bindItem(viewHolder, data)
    }

    class ViewHolder(view: View) : SegmentItemHolder(view)
}
