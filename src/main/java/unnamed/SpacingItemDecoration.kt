package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps between list items: [space] between neighbours along the list (or between grid
 * columns), [vertical] between grid rows (the same as [space] when not given), [top] above the
 * first row. With [includeEdge] the outer edges get [space] too. [hasGrouping] leaves the first
 * item (a heading row) without side gaps.
 */
class SpacingItemDecoration(
    private val space: Int,
    private val vertical: Int = -1,
    private val top: Int = 0,
    private val includeEdge: Boolean = false,
    private val hasGrouping: Boolean = false,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        if (hasGrouping && position == 0) {
            outRect.set(0, top, 0, 0)
            return
        }
        val rowGap = if (vertical >= 0) vertical else space
        when (val lm = parent.layoutManager) {
            is GridLayoutManager -> {
                val spans = lm.spanCount
                val index = if (hasGrouping) position - 1 else position
                val column = index % spans
                if (includeEdge) {
                    outRect.left = space - column * space / spans
                    outRect.right = (column + 1) * space / spans
                } else {
                    outRect.left = column * space / spans
                    outRect.right = space - (column + 1) * space / spans
                }
                outRect.top = if (index < spans) top else 0
                outRect.bottom = rowGap
            }
            is LinearLayoutManager -> {
                val last = (parent.adapter?.itemCount ?: 0) - 1
                if (lm.orientation == RecyclerView.HORIZONTAL) {
                    outRect.left = if (position == 0) (if (includeEdge) space else 0) else 0
                    outRect.right = if (position == last && !includeEdge) 0 else space
                    outRect.top = top
                } else {
                    outRect.top = if (position == 0) (if (includeEdge) space else top) else 0
                    outRect.bottom = if (position == last && !includeEdge) 0 else rowGap
                    if (includeEdge) {
                        outRect.left = space
                        outRect.right = space
                    }
                }
            }
            else -> outRect.set(0, 0, 0, rowGap)
        }
    }
}
