/*
 * Base RecyclerView row holder: subclasses must say whether the row can swipe and swipe back, and
 * may override binding, visibility and recycle hooks, drag support and the views used for swiping
 * and dragging.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T : Any?>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun canSwipe(): Boolean

    abstract fun canSwipeBack(): Boolean

    open fun getPrimaryView(): View? = null
    open fun getSecondaryView(): View? = null
    /**
     * The direction is ignored by default and the primary view is returned, so the result is null
     * unless a subclass supplies one.
     */
    open fun getViewAt(direction: Int): View? = getPrimaryView()


    open fun getItemView(): View = itemView

    open fun bind(item: T) {}

    open fun onShow() {}

    open fun onHide() {}

    open fun onRecycle() {}

    /** Drag-and-swipe hooks: whether the row may be dragged, its selected and cleared states, and the views the drag uses. */
    open fun canDrag(): Boolean = false

    open fun onItemSelected() {}

    open fun onItemClear() {}

    open fun dragHandleView(): View = itemView

    open fun foregroundView(): View = itemView

    /**
     * Both helpers do nothing when getSecondaryView returns null, which is the default.
     */
    fun hideSecondaryView() {
        getSecondaryView()?.visibility = View.GONE
    }

    fun showSecondaryView() {
        getSecondaryView()?.visibility = View.VISIBLE
    }
}
