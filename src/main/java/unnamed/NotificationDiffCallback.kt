package unnamed

import androidx.recyclerview.widget.DiffUtil
import noice.app.model.ExoNotificationData

/** Diffs two queues for the player pager: the same item keeps its uniqueId; its page is redrawn when the item changed. */
class NotificationDiffCallback(
    private val oldList: List<ExoNotificationData>,
    private val newList: List<ExoNotificationData>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].uniqueId == newList[newItemPosition].uniqueId

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
