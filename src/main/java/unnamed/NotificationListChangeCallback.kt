/*
 * Listens to an observable list of ExoNotificationData and turns each change into onItemChanged
 * calls for positions 0 and 1 only, which subclasses implement. Inserted and changed ranges report
 * isRemoved as false and removed ranges report true, while whole-list changes and moves are only
 * logged.
 */
package unnamed

import androidx.databinding.ObservableList
import noice.app.model.ExoNotificationData

abstract class NotificationListChangeCallback : ObservableList.OnListChangedCallback<ObservableList<ExoNotificationData>>() {
    override fun onChanged(list: ObservableList<ExoNotificationData>) {
        AppLog.log("onChanged", "")
    }

    override fun onItemRangeChanged(list: ObservableList<ExoNotificationData>, positionStart: Int, itemCount: Int) {
        dispatchRangeChange(positionStart, itemCount, false)
    }

    override fun onItemRangeInserted(list: ObservableList<ExoNotificationData>, positionStart: Int, itemCount: Int) {
        dispatchRangeChange(positionStart, itemCount, false)
    }

    override fun onItemRangeMoved(list: ObservableList<ExoNotificationData>, fromPosition: Int, toPosition: Int, itemCount: Int) {
        AppLog.log(
            "onItemRangeMoved",
            "fromPosition : $fromPosition, toPosition : $toPosition,  itemCount : $itemCount"
        )
    }

    override fun onItemRangeRemoved(
        list: ObservableList<ExoNotificationData>,
        positionStart: Int,
        itemCount: Int
    ) {
        // Only this range callback reports a removal; the other two range callbacks pass false.
        dispatchRangeChange(positionStart, itemCount, true)
    }

    /**
     * Only ranges that start at 0 or 1 reach onItemChanged. For example, start 0 with 3 items
     * calls positions 0 and 1, start 0 with 0 items calls nothing, start 1 calls position 1
     * whatever the count, and start 2 or later calls nothing.
     */
    fun dispatchRangeChange(positionStart: Int, itemCount: Int, isRemoved: Boolean) {
        when (positionStart) {
            0 -> {
                if (itemCount == 1) {
                    onItemChanged(0, isRemoved)
                } else if (itemCount > 1) {
                    onItemChanged(0, isRemoved)
                    onItemChanged(1, isRemoved)
                }
            }
            1 -> {
                onItemChanged(1, isRemoved)
            }
        }
    }
    abstract fun onItemChanged(position: Int, isRemoved: Boolean)
}
