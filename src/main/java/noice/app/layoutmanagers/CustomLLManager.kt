/*
 * Linear layout manager whose layout pass catches and logs any Exception from the parent
 * LinearLayoutManager, and which turns off predictive item animations.
 */
package noice.app.layoutmanagers

import android.content.Context
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CustomLLManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (ex: IndexOutOfBoundsException) {
            Log.e("Exception", ex.message.toString())
        } catch (ex: Exception) {
            Log.e("Exception", ex.message.toString())
        }
    }

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
