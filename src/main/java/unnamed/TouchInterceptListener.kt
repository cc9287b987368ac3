/*
 * Adjusts how the RecyclerView's parent intercepts touches during a gesture, without claiming any
 * event. A move lets the parent intercept again, and lifting the finger asks it not to. Disallow
 * requests that reach this listener are only logged.
 */
package unnamed

import android.util.Log
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class TouchInterceptListener : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_MOVE -> rv.parent.requestDisallowInterceptTouchEvent(false)
            MotionEvent.ACTION_UP -> rv.parent.requestDisallowInterceptTouchEvent(true)
            else -> {}
        }

        // Returning false leaves every touch with the RecyclerView, so this listener never takes
        // over the gesture.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        Log.d("disable", disallowIntercept.toString())
    }
}
