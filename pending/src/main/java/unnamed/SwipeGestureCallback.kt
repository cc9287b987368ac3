/*
 * Drives RecyclerView drag and swipe through ItemTouchHelper for a DraggableAdapter.
 * getMovementFlags hands out the stored drag and swipe flags per holder, and those flags come from
 * the setters or from updateDragFlags and updateSwipeFlags; moves and swipes go to the adapter by
 * adapter position. During a swipe, onChildDraw hides every action view, reveals the one for the
 * swipe direction and translates the holder's item view. onSelectedChanged and clearView bracket
 * each gesture with onHide and onShow, and clearView also ends the adapter's drag and resets the
 * view. Every holder passed in must be a BaseViewHolder for the casts to succeed.
 */
package unnamed

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Item touch callback that
 * describes the touch gestures support
 */
class SwipeGestureCallback(
    private val gestureAdapter: DraggableAdapter<*, *>
) : ItemTouchHelper.Callback() {

    /**
     * The defaults allow vertical dragging and right-only swiping until a setter or an update
     * method replaces them.
     */
    private var dragFlags: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN
    private var swipeFlags: Int = ItemTouchHelper.RIGHT
    /**
     * Both start false, so ItemTouchHelper starts neither a long-press drag nor a touch swipe on
     * its own until they are enabled.
     */
    private var longPressDragEnabled: Boolean = false
    private var itemViewSwipeEnabled: Boolean = false
    private var gestureEnabled: Boolean = false

    override fun isLongPressDragEnabled(): Boolean {
        return longPressDragEnabled
    }

    fun setLongPressDragEnabled(longPressDragEnabled: Boolean) {
        this.longPressDragEnabled = longPressDragEnabled
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return itemViewSwipeEnabled
    }

    /**
     * Item swipe is not allowed by default.
     *
     * @param itemViewSwipeEnabled Set swipe enabled.
     */
    fun setItemViewSwipeEnabled(itemViewSwipeEnabled: Boolean) {
        this.itemViewSwipeEnabled = itemViewSwipeEnabled
    }

    /**
     * Gesture is not allowed by default.
     *
     * @param enabled Enable gesture.
     */
    fun setGestureEnabled(enabled: Boolean) {
        // The flag is stored here and also pushed into the adapter's allow state.
        gestureEnabled = enabled
        gestureAdapter.setAllowState(enabled)
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder, dX: Float,
        dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // A direction is known only when the motion lies on one axis. dX of exactly 0 means
            // vertical, and a dY of 0 then also gives DOWN; dY of exactly 0 means horizontal; a
            // diagonal offset gives -1. Example: dX=-40, dY=0 yields LEFT.
            val direction: Int = if (dX.compareTo(0f) == 0) {
                when {
                    dY < 0 -> ItemTouchHelper.UP
                    else -> ItemTouchHelper.DOWN
                }
            } else if (dY.compareTo(0f) == 0) {
                when {
                    dX < 0 -> ItemTouchHelper.LEFT
                    else -> ItemTouchHelper.RIGHT
                }
            } else {
                -1
            }
            val dragViewHolder = viewHolder as BaseViewHolder<*>
            // Hiding all action views first leaves at most the view for the current direction
            // visible on each frame.
            hideActionViews(dragViewHolder)
            if (direction != -1) {
                val v = dragViewHolder.getViewAt(direction)
                if (v != null && actionState == ItemTouchHelper.ACTION_STATE_SWIPE && v.visibility == View.GONE) {
                    v.visibility = View.VISIBLE
                }
            }
            // The offset is applied to the holder's item view, which the default UI util
            // translates by dX and dY.
            val baseView = dragViewHolder.getItemView()
            getDefaultUIUtil().onDraw(
                c, recyclerView, baseView, dX, dY,
                actionState, isCurrentlyActive
            )
        } else {
            super.onChildDraw(
                c, recyclerView, viewHolder,
                dX, dY, actionState, isCurrentlyActive
            )
        }
    }

    fun hideActionViews(holder: BaseViewHolder<*>) {
        for (id in ActionViewIds.all()) {
            holder.getViewAt(id)?.visibility = View.GONE
        }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // Any non-idle state, meaning a drag or swipe starting, hides the holder; showing it again
        // is left to clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder is BaseViewHolder<*>) {
                viewHolder.onHide()
            }
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // This runs at the end of both drags and swipes, so the adapter's finishDrag is called
        // after every gesture.
        gestureAdapter.finishDrag()
        if (viewHolder is BaseViewHolder<*>) {
            viewHolder.onShow()
            hideActionViews(viewHolder)
            val view = viewHolder.getItemView()
            // Resets the translation set in onChildDraw so the view is drawn in place again.
            getDefaultUIUtil().clearView(view)
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
    ): Boolean {
        // ItemTouchHelper treats a true result as the move having taken place.
        return gestureAdapter.moveItem(source.adapterPosition, target.adapterPosition)
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val v = viewHolder as BaseViewHolder<*>
        // Dragging is granted through canSwipe and swiping through canDismiss; a holder that lacks
        // either gets 0 for that part of the flags.
        val dragFlags: Int = when {
            v.canSwipe() -> dragFlags
            else -> 0
        }
        val swipeFlags: Int = when {
            v.canDismiss() -> swipeFlags
            else -> 0
        }
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        gestureAdapter.notifySwiped(viewHolder.adapterPosition, direction)
    }

    /**
     * This is how to interact when the item is dragged.
     *
     * @param dragFlags ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
     */
    fun setDragFlags(dragFlags: Int) {
        this.dragFlags = dragFlags
    }

    /**
     * This is how to interact when a swipe is detected.
     *
     * @param swipeFlags ItemTouchHelper.START | ItemTouchHelper.END
     */
    fun setSwipeFlags(swipeFlags: Int) {
        this.swipeFlags = swipeFlags
    }

    /**
     * Updates how to interact when the item is dragged.
     * @param layout The layout manager instance.
     */
    fun updateDragFlags(layout: RecyclerView.LayoutManager) {
        // GridLayoutManager extends LinearLayoutManager, so it must be matched before the linear
        // branch; any other layout manager throws.
        dragFlags = when (layout) {
            is GridLayoutManager -> {
                LayoutType.GRID.getDragFlags(layout)
            }

            is LinearLayoutManager -> {
                LayoutType.LINEAR.getDragFlags(layout)
            }

            is StaggeredGridLayoutManager -> {
                LayoutType.STAGGERED.getDragFlags(layout)
            }

            else -> throw IllegalArgumentException("Unsupported layout type.")
        }
    }

    /**
     * Updates how to interact when a swipe is detected.
     * @param layout The layout manager instance.
     */
    fun updateSwipeFlags(layout: RecyclerView.LayoutManager) {
        // Uses the same dispatch as updateDragFlags, with the same branch order and the same
        // exception.
        swipeFlags = when (layout) {
            is GridLayoutManager -> {
                LayoutType.GRID.getSwipeFlags(layout)
            }

            is LinearLayoutManager -> {
                LayoutType.LINEAR.getSwipeFlags(layout)
            }

            is StaggeredGridLayoutManager -> {
                LayoutType.STAGGERED.getSwipeFlags(layout)
            }

            else -> throw IllegalArgumentException("Unsupported layout type.")
        }
    }
}
