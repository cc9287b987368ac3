package unnamed

import android.content.Context
import android.view.View
import noice.app.modules.dashboard.model.HomeContent

/** A home feed item of the "content_horizontal" rows. */
class ContentHorizontalSegment(context: Context, sectionId: String?, pageSource: String?, extendedPageSource: String?) : SegmentItemView(context, sectionId, pageSource, extendedPageSource) {

    var viewHolder = ViewHolder(this)

    var data: HomeContent? = null
        set(value) {
            field = value
            value?.let { bindItem(viewHolder, it) }
        }

    /** Rows that carry a Content (radio podcasts) show its id, title and image the same way. */
    fun bindContent(content: noice.app.modules.podcast.model.Content) {
        data = HomeContent(content.id.orEmpty()).also {
            it.title = content.title
            it.image = content.image
        }
    }

    fun initLayout() {
        viewHolder.image.layoutParams = viewHolder.image.layoutParams.apply { width = height * 16 / 9 }
    }

    class ViewHolder(view: View) : SegmentItemHolder(view)
}
