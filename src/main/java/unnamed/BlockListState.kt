/*
 * Keeps the values of the block list screen. Only setItems and refresh notify observers, so
 * changes to totalCount, loading or blockList reach the layout only after refresh.
 */
package unnamed

import androidx.databinding.BaseObservable

/** The live block list screen's state, bound by LiveBlockListBinding. */
class BlockListState : BaseObservable() {
    var totalCount: Int? = null
    var loading: Boolean = false
    var blockList: MutableList<BlockedUser> = mutableListOf()
    private var items: ArrayList<BlockedUser>? = null

    fun isLoading(): Boolean = loading

    fun getItems(): ArrayList<BlockedUser>? = items

    fun setItems(value: ArrayList<BlockedUser>?) {
        items = value
        refresh()
    }

    /**
     * Never null: returns an empty list while no items are set.
     */
    fun getBlockedUsers(): ArrayList<BlockedUser> = items ?: ArrayList()

    fun refresh() = notifyChange()
}
