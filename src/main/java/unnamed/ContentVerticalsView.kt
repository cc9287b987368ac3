/*
 * Takes only a context, passing no section or page source on; assigning data binds a non-null item
 * into the holder, and null leaves the views unchanged.
 */
package unnamed

import android.content.Context
import android.view.View
import noice.app.modules.dashboard.model.HomeContent

/** A home feed item of the "vertical shortcut" rows. */
class ContentVerticalsView(context: Context) : SegmentItemView(context) {

    var viewHolder = ContentVerticalsViewHolder(this)

    var data: HomeContent? = null
        set(value) {
            field = value
            value?.let { bindItem(viewHolder, it) }
        }

    class ContentVerticalsViewHolder(view: View) : SegmentItemHolder(view)
}
