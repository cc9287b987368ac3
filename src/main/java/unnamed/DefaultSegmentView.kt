/*
 * Fills the shared holder through the inherited bindItem, then decides the subtitle's visibility
 * from the visible flag and from whatever text bindItem left in the subtitle.
 */
package unnamed

import android.content.Context
import android.view.View
import noice.app.modules.dashboard.model.HomeContent

/** A home feed item of the "default, audiobook and top-ranking" rows. */
class DefaultSegmentView(context: Context, sectionId: String?, pageSource: String?, extendedPageSource: String?) : SegmentItemView(context, sectionId, pageSource, extendedPageSource) {

    /**
     * The holder wraps this view itself, so each bindContent call rebinds the same child views.
     */
    var viewHolder = ViewHolder(this)

    var visible = true
    var cardChecked = true
    var orientation: String? = null
    var entityType: String? = null
    var viewType: String? = null

    fun bindContent(data: HomeContent, extendedPageSource: String?, position: Int) {
        bindItem(viewHolder, data)
        // The subtitle shows only when visible is true and the bound text is non-empty: visible
        // true with text "" gives GONE, and visible false hides even "Hello". extendedPageSource
        // and position play no part in this step.
        viewHolder.subtitle.visibility = if (visible && viewHolder.subtitle.text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    class ViewHolder(view: View) : SegmentItemHolder(view)
}
