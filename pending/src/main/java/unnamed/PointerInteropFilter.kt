/*
 * Builds modifiers that attach a PointerInteropFilter. The view-based one forwards every motion
 * event to an Android view holder, sending touch actions to dispatchTouchEvent and all other
 * actions to dispatchGenericMotionEvent. It also shares one disallow-intercept listener between
 * the filter and the view. The composed one takes the caller's handler and keeps one filter across
 * recompositions, refreshing its callbacks each time.
 */
package unnamed

import android.view.MotionEvent
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerInteropFilter
import androidx.compose.ui.input.pointer.RequestDisallowInterceptTouchEvent
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.viewinterop.AndroidViewHolder

fun Modifier.pointerInteropFilterView(view: AndroidViewHolder): Modifier {
    val filter = PointerInteropFilter()
    // The handler's Boolean is whatever the view's dispatch call returns, so the view decides
    // whether the event counts as consumed.
    filter.onTouchEvent = { motionEvent ->
        when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_POINTER_DOWN,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_POINTER_UP,
            MotionEvent.ACTION_OUTSIDE -> view.dispatchTouchEvent(motionEvent)
            else -> view.dispatchGenericMotionEvent(motionEvent)
        }
    }

    val listener = RequestDisallowInterceptTouchEvent()
    filter.requestDisallowInterceptTouchEvent = listener
    // Filter and view hold the same listener instance, so both refer to one shared
    // disallow-intercept object.
    view.onRequestDisallowInterceptTouchEvent = listener
    return then(filter)
}

fun Modifier.pointerInteropFilter(
    requestDisallowInterceptTouchEvent: RequestDisallowInterceptTouchEvent? = null,
    onTouchEvent: (MotionEvent) -> Boolean
): Modifier = composed(inspectorInfo = debugInspectorInfo {
    name = "pointerInteropFilter"
    properties["requestDisallowInterceptTouchEvent"] = requestDisallowInterceptTouchEvent
    properties["onTouchEvent"] = onTouchEvent
}) {
    // remember keeps one filter per call site, and the assignments below overwrite its callbacks
    // with this composition's arguments.
    val filter = remember { PointerInteropFilter() }
    filter.onTouchEvent = onTouchEvent
    filter.requestDisallowInterceptTouchEvent = requestDisallowInterceptTouchEvent
    filter
}
