package unnamed

import android.content.Context
import android.view.View
import noice.app.modules.dashboard.model.HomeContent

/** A home feed item of the "themepage" rows. */
class ThemePageView(context: Context, previousScreen: String) : SegmentItemView(context, extendedPageSource = previousScreen) {

    var viewHolder = ViewHolder(this)

    fun bindItem(data: HomeContent, position: Int) {
        bindItem(viewHolder, data)
    }

    class ViewHolder(view: View) : SegmentItemHolder(view)
}
