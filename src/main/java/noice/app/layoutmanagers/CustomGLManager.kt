/*
 * Grid layout manager whose layout pass catches and logs an IndexOutOfBoundsException thrown by
 * the parent GridLayoutManager instead of letting it escape, and which turns off predictive item
 * animations.
 */
package noice.app.layoutmanagers

import android.content.Context
import android.util.Log

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CustomGLManager(
    context: Context,
    spanCount: Int,
    orientation: Int,
    reverseLayout: Boolean
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (ex: IndexOutOfBoundsException) {
            Log.e("Exception", ex.message.toString())
        }
    }

    /**
     * Returning false tells RecyclerView not to run predictive item animations for this layout
     * manager.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
