/*
 * Gives every RecyclerView item fixed offsets per side, keeping the base class value for any side
 * whose margin is null. The first item's top and the last item's bottom can then be overridden.
 */
package unnamed

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ItemMarginDecoration(
    private val leftMargin: Int? = null,
    private val topMargin: Int? = null,
    private val rightMargin: Int? = null,
    private val bottomMargin: Int? = null,
    private val firstItemTopMargin: Int? = null,
    private val lastItemBottomMargin: Int? = null
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // The adapter position drives both special cases below.
        val itemPosition = parent.getChildAdapterPosition(view)
        leftMargin?.let { outRect.left = it }
        topMargin?.let { outRect.top = it }
        rightMargin?.let { outRect.right = it }
        bottomMargin?.let { outRect.bottom = it }
        // This runs after the general margins, so it overrides bottomMargin. With 5 items, only
        // position 4 satisfies 5 == 4 + 1.
        lastItemBottomMargin?.let { margin ->
            parent.adapter?.let { adapter ->
                if (adapter.itemCount == itemPosition + 1) {
                    outRect.bottom = margin
                }
            }
        }
        // This runs last, so on a single-item list, position 0 gets both the first-item top and
        // the last-item bottom.
        firstItemTopMargin?.let { margin ->
            if (itemPosition == 0) {
                outRect.top = margin
            }
        }
    }
}
