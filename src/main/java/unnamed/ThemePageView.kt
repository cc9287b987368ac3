/*
 * Shows one home feed item through the segment item base view. bindItem first runs the base
 * binding, then gives tiles whose subtype is themepage a click listener. The listener posts an
 * OpenIndexEvent with the item's value and title and the shared extraData.
 */
package unnamed

import android.content.Context
import android.view.View
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.indexpages.model.OpenIndexEvent
import org.greenrobot.eventbus.EventBus

/** A home feed item of the "themepage" rows; a themed tile opens its theme page. */
class ThemePageView(context: Context, previousScreen: String) : SegmentItemView(context, extendedPageSource = previousScreen) {

    var viewHolder = ViewHolder(this)

    fun bindItem(data: HomeContent, position: Int) {
        bindItem(viewHolder, data)
        // Only themepage items get this listener; the code does not touch the listener for any
        // other subtype.
        if (data.entitySubType == "themepage") viewHolder.clickableLayout.setOnClickListener {
            // Stores a 1-based position, so adapter position 0 is reported as entity position 1.
            // When extraData is null, nothing is stored.
            extraData?.entityPosition = position + 1
            EventBus.getDefault().post(OpenIndexEvent("OPEN_THEME_PAGE", Pair(data.value, data.title), extraData = extraData))
        }
    }

    class ViewHolder(view: View) : SegmentItemHolder(view)
}
