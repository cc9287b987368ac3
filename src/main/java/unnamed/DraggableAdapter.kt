package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose rows can be dragged to a new place (see [DragTouchHelper]). While a row moves only
 * the view moves; [items] is left to the [Callback], which gets the original position on drop.
 */
abstract class DraggableAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    interface Callback<T> {
        fun onItemDragged(data: T, fromPosition: Int, toPosition: Int)
        fun onItemDropped(data: T, fromPosition: Int, toPosition: Int)
    }

    var items: MutableList<T> = mutableListOf()

    private var dragCallback: Callback<T>? = null
    private var dragStart = RecyclerView.NO_POSITION
    private var dragEnd = RecyclerView.NO_POSITION

    fun setDragCallback(callback: Callback<T>?) {
        dragCallback = callback
    }

    /** A dragged row passed over another one. */
    fun onItemMoving(fromPosition: Int, toPosition: Int) {
        if (dragStart == RecyclerView.NO_POSITION) dragStart = fromPosition
        dragEnd = toPosition
        items.getOrNull(dragStart)?.let { dragCallback?.onItemDragged(it, fromPosition, toPosition) }
        notifyItemMoved(fromPosition, toPosition)
    }

    /** The dragged row was let go. */
    fun onItemReleased() {
        val from = dragStart
        val to = dragEnd
        dragStart = RecyclerView.NO_POSITION
        dragEnd = RecyclerView.NO_POSITION
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION || from == to) return
        items.getOrNull(from)?.let { dragCallback?.onItemDropped(it, from, to) }
    }

    override fun getItemCount(): Int = items.size
}
