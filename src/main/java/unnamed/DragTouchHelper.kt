/*
 * Attaches drag-to-reorder to a RecyclerView. Builder collects the flags, and build() makes an
 * ItemTouchHelper callback that forwards each move and the final drop to the list's
 * DraggableAdapter, then attaches the helper. The callback reads the Builder's fields on every
 * call, so setters used after build() still change how the attached helper behaves.
 */
package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Drag (and optionally swipe) handling for a list whose adapter is a [DraggableAdapter]. */
class DragTouchHelper private constructor(callback: ItemTouchHelper.Callback) : ItemTouchHelper(callback) {

    class Builder(private val recyclerView: RecyclerView) {
        private var swipeEnabled = false
        private var dragEnabled = true
        private var swipeDirections = 0
        /**
         * The defaults give long-press vertical drag and no swipe: makeMovementFlags(UP or DOWN,
         * 0). Enabling swipe without setting directions still allows none, since swipeDirections
         * stays 0.
         */
        private var dragDirections = ItemTouchHelper.UP or ItemTouchHelper.DOWN

        fun setSwipeEnabled(enabled: Boolean) = apply { swipeEnabled = enabled }
        fun setDragEnabled(enabled: Boolean) = apply { dragEnabled = enabled }
        fun setSwipeDirections(directions: Int) = apply { swipeDirections = directions }
        fun setDragDirections(directions: Int) = apply { dragDirections = directions }

        fun build(): DragTouchHelper {
            val callback = object : ItemTouchHelper.Callback() {
                override fun getMovementFlags(rv: RecyclerView, holder: RecyclerView.ViewHolder): Int =
                    makeMovementFlags(if (dragEnabled) dragDirections else 0, if (swipeEnabled) swipeDirections else 0)

                override fun isLongPressDragEnabled(): Boolean = dragEnabled

                override fun isItemViewSwipeEnabled(): Boolean = swipeEnabled

                override fun onMove(rv: RecyclerView, holder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                    // Returns false when the list has no DraggableAdapter, so the helper treats
                    // the move as not done.
                    val adapter = rv.adapter as? DraggableAdapter<*, *> ?: return false
                    adapter.onItemMoving(holder.bindingAdapterPosition, target.bindingAdapterPosition)
                    return true
                }

                override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {}

                // Runs when the drag or swipe ends; onItemReleased lets the adapter react once the
                // item is dropped.
                override fun clearView(rv: RecyclerView, holder: RecyclerView.ViewHolder) {
                    super.clearView(rv, holder)
                    (rv.adapter as? DraggableAdapter<*, *>)?.onItemReleased()
                }
            }
            return DragTouchHelper(callback).also { it.attachToRecyclerView(recyclerView) }
        }
    }
}
