/*
 * Stores a chosen start and end index on EditRoomActivity, then updates the comment time-limit
 * label and refreshes the room info.
 */
package noice.app.modules.live.activity

import unnamed.AppUtils
import unnamed.BooleanCallback

class ResultCallback(private val activity: EditRoomActivity) : BooleanCallback<Pair<*, *>> {

    override fun onResult(data: Pair<*, *>) {
        // Both pair elements must be Int, or these casts throw.
        activity.setStartIndex(data.first as Int)
        activity.setEndIndex(data.second as Int)
        val text = activity.getDisplayValue()
        val richText = AppUtils.formatValue(text)
        activity.getBinding().textDropdownCommentTimeLimit.text = richText
        activity.refreshRoomInfo()
    }
}
