/*
 * RecyclerView adapter over an internal item list, with optional header and footer rows, drag
 * moves, swipes and an undo queue. View positions become list indexes through
 * headerOffset(hasHeader). moveItem records the drag start on its first call and the latest target
 * each time. finishDrag then reports the completed move to the listener once and queues a
 * SectionBounds for undo. The undo queue is cleared when data is replaced and when the adapter
 * leaves its RecyclerView or window.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import java.util.Collections
import kotlin.math.abs
import kotlin.math.sign

abstract class DraggableAdapter<T, K : BaseViewHolder<T>> : RecyclerView.Adapter<K>(),
    SlotMover<T> {

    /**
     * Holds only the data items; header and footer rows are counted in getItemCount but never
     * stored here.
     */
    private val items = ArrayList<T>()

    @JvmField
    var draggedItem: T? = null
    @JvmField
    var dragStartPosition = 0
    @JvmField
    var dropPosition = -1

    @JvmField
    var allowState = false
    @JvmField
    var hasHeader = false
    @JvmField
    var hasFooter = false

    @JvmField
    var clickListener: ItemClickListener<T>? = null
    @JvmField
    var swipeMoveListener: SwipeMoveListener<T>? = null

    /**
     * Receives undo entries from finishDrag and canSwipe and is created with a bound of 1.
     */
    val undoStack = BoundedQueue<Any>(1)

    interface ItemClickListener<T> {
        fun onItemClick(holder: BaseViewHolder<T>)
    }

    interface SwipeMoveListener<T> {
        fun onItemSwiped(item: T, position: Int, direction: Int)
        fun onItemMoved(item: T, fromPos: Int, toPos: Int)
    }

    val scrollHelper = ScrollHelper()

    private val attachListener = object : View.OnAttachStateChangeListener {
        // Keeps repeated attach or detach callbacks from running onScrollHelperAttached or
        // onScrollHelperDetached twice in a row.
        private var attached = false
        override fun onViewAttachedToWindow(v: View) {
            if (!attached) {
                attached = true
                onScrollHelperAttached(scrollHelper)
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            if (attached) {
                attached = false
                onScrollHelperDetached(scrollHelper)
            }
            clearUndoStack()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Both registrations made here are reversed in onDetachedFromRecyclerView, which passes
        // null to scrollHelper.attach and removes the listener.
        scrollHelper.attach(recyclerView)
        recyclerView.addOnAttachStateChangeListener(attachListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        scrollHelper.attach(null)
        recyclerView.removeOnAttachStateChangeListener(attachListener)
        clearUndoStack()
    }

    fun setAllowState(allow: Boolean) {
        allowState = allow
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T {
        return items[position + headerOffset(hasHeader)]
    }

    override fun onBindViewHolder(holder: K, position: Int) {
        val secondary = holder.getSecondaryView()

        if (secondary != null) {
            if (allowState && holder.canSwipe()) {
                holder.showSecondaryView()
                // Only ACTION_DOWN is reported as a click, and returning false lets the event
                // reach the view's other touch handling.
                holder.getSecondaryView()?.setOnTouchListener { _, motionEvent ->
                    if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                        clickListener?.onItemClick(holder)
                    }
                    false
                }
            } else {
                holder.hideSecondaryView()
            }
        }
    }

    override fun onBindViewHolder(holder: K, position: Int, payloads: MutableList<Any>) {
        val viewType = getItemViewType(position)
        when (viewType) {
            // Header and footer rows have no item, so they skip bind. They also skip the
            // secondary-view handling in the two-argument overload, which super would call.
            HEADER_TYPE, FOOTER_TYPE -> return // Nothing to do here.
        }

        holder.bind(getItem(position))
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onViewRecycled(holder: K) {
        if (holder.isSecondaryViewShown()) {
            holder.onRecycle()
        }
    }

    override fun getItemCount(): Int = when {
        hasHeader && hasFooter -> items.size + 2
        hasHeader || hasFooter -> items.size + 1
        else -> items.size
    }

    override fun getItemViewType(viewPosition: Int): Int {
        if (hasHeader && viewPosition == 0) return HEADER_TYPE

        // The footer sits right after the last item: with a header and 5 items it is at view
        // position 6, and without a header it is at 5.
        val footerPosition = if (hasHeader) items.size + 1 else items.size
        if (hasFooter && viewPosition == footerPosition) return FOOTER_TYPE

        return super.getItemViewType(viewPosition)
    }

    fun notifySwiped(viewPosition: Int, direction: Int) {
        val position = viewPosition + headerOffset(hasHeader)
        val item = items[position]

        // canSwipe also queues a TransactionalSlot for undo, whether or not it allows the swipe.
        if (canSwipe(position)) {
            swipeMoveListener?.onItemSwiped(item, position, direction)
        }
    }

    fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        // Only the target position is checked; moving onto the header or footer is refused with
        // false.
        val viewType = getItemViewType(toPosition)
        when (viewType) {
            HEADER_TYPE, FOOTER_TYPE -> return false
        }

        val realFromPos = fromPosition + headerOffset(hasHeader)
        val realToPos = toPosition + headerOffset(hasHeader)

        // The first call of a drag fixes dragStartPosition and draggedItem. Later calls only
        // update dropPosition, until finishDrag clears draggedItem.
        if (draggedItem == null) {
            dragStartPosition = realFromPos
            draggedItem = items.get(dragStartPosition)
        }

        dropPosition = realToPos

        val positionsDelta = toPosition - fromPosition

        // Swapping neighbours step by step shifts the items in between, so the moved item lands at
        // the target and the others keep their order. For example, moving from 1 to 4 swaps (1,2),
        // then (2,3), then (3,4); a single swap of 1 and 4 would just exchange those two items.
        if (abs(positionsDelta) > 1) {
            // Move multiple positions in one pass.
            val direction = positionsDelta.sign
            var currentPos = realFromPos
            repeat(abs(positionsDelta)) {
                val targetPos = currentPos + direction
                Collections.swap(items, currentPos, targetPos)
                currentPos = targetPos
            }
        } else {
            // Move one position.
            Collections.swap(items, realFromPos, realToPos)
        }

        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    fun finishDrag() {
        draggedItem?.let { item ->
            if (dropPosition != -1) {
                swipeMoveListener?.onItemMoved(item, dragStartPosition, dropPosition)
                undoStack.offer(SectionBounds(dragStartPosition, dropPosition, hasHeader))

                draggedItem = null
                dropPosition = -1
            }
        }
    }

    fun canSwipe(position: Int): Boolean {
        val swipe = TransactionalSlot<T>(position, hasHeader)
        val result = swipe.moveTo(this)
        undoStack.offer(swipe)
        return result
    }

    override fun onIndexChanged(position: Int) {
        notifyItemChanged(position)
    }

    fun clearUndoStack() = undoStack.clear()

    open fun setData(data: List<T>) {
        setDataWithDiff(data, null)
    }

    fun setDataWithDiff(data: List<T>, diffCallback: DiffUtil.Callback?) {
        if (diffCallback == null) {
            replaceItems(data)
            notifyDataSetChanged()
        } else {
            // The diff is computed before the list is replaced and dispatched after it, so the
            // rebinds that dispatchUpdatesTo triggers read the new items.
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            replaceItems(data)
            diffResult.dispatchUpdatesTo(this)
        }
        clearUndoStack()
    }

    fun replaceItems(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
    }

    /**
     * Returns the backing list itself, so it reflects later moves and replacements.
     */
    override fun getData(): List<T> = items

    fun setSwipeMoveListener(listener: SwipeMoveListener<T>) {
        this.swipeMoveListener = listener
    }

    fun setHasFooter(hasFooter: Boolean) {
        if (this.hasFooter != hasFooter) {
            this.hasFooter = hasFooter
            this.notifyDataSetChanged()
        }
    }

    fun setClickListener(clickListener: ItemClickListener<T>) {
        this.clickListener = clickListener
    }

    fun setHasHeader(hasHeader: Boolean) {
        if (this.hasHeader != hasHeader) {
            this.hasHeader = hasHeader
            this.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * These differ from the default view type 0 that item rows get from super.getItemViewType.
         */
        private const val HEADER_TYPE = 456789
        private const val FOOTER_TYPE = 456790
    }
}
