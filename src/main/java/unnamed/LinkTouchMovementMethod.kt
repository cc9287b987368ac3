/*
 * Touch handling for a TextView that marks a PressableSpan as pressed and selects its text while a
 * finger rests on it. onTouchEvent finds the span under each event through findLinkAt and keeps it
 * in pressedSpan. The press is cleared as soon as the finger moves off that span. Any action other
 * than down or move clears the press state and the selection, and the event is handed to
 * LinkMovementMethod only if a span was still pressed. A lazily created shared instance is exposed
 * through the companion object.
 */
package unnamed

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.view.MotionEvent
import android.widget.TextView

/**
 * Movement method that tracks presses on [PressableSpan] links in a TextView
 */
class LinkTouchMovementMethod : LinkMovementMethod() {
    private var pressedSpan: PressableSpan? = null
    /**
     * Converts the touch point to layout coordinates by subtracting padding and adding scroll,
     * then takes the character offset at that point. For example, touch x 120 with left padding 16
     * and scrollX 30 gives x 134.
     */
    fun findLinkAt(widget: TextView, buffer: Spannable, event: MotionEvent): PressableSpan? {
        var x = event.x.toInt()
        var y = event.y.toInt()
        x -= widget.totalPaddingLeft
        y -= widget.totalPaddingTop
        x += widget.scrollX
        y += widget.scrollY
        val layout = widget.layout
        val line = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x.toFloat())
        val link = buffer.getSpans(off, off, PressableSpan::class.java)
        // Returns the first span at the offset only if the offset also lies within that span's
        // range. An empty span array gives null.
        return if (!link.isNotEmpty() || !isOffsetInSpan(off, buffer, link[0])) {
            null
        } else link[0]
    }

    /**
     * Both ends are inclusive, so an offset equal to the span end counts as inside.
     */
    fun isOffsetInSpan(offset: Int, buffer: Spannable, span: Any): Boolean {
        val spanStart = buffer.getSpanStart(span)
        val spanEnd = buffer.getSpanEnd(span)
        return offset >= spanStart && offset <= spanEnd
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {

        // find current span
        if (event.action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findLinkAt(widget, buffer, event)
            if (pressedSpan != null) {
                pressedSpan?.setPressed(true)
                Selection.setSelection(
                    buffer,
                    buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan)
                )
            }
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            val touchedSpan = findLinkAt(widget, buffer, event)
            // Moving off the pressed link cancels the press, and moving onto another link does not
            // start a new press before the next down event.
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan?.setPressed(false)
                pressedSpan = null
                Selection.removeSelection(buffer)
            }
        } else {
            // Up, cancel and every other action end here. Only a press that survived all the moves
            // is passed on to LinkMovementMethod.
            if (pressedSpan != null) {
                pressedSpan?.setPressed(false)
                super.onTouchEvent(widget, buffer, event)
            }
            pressedSpan = null
            Selection.removeSelection(buffer)
        }
        // Every event is consumed, including those that hit no link.
        return true
    }

    companion object {
        /**
         * Filled on the first read of instance and returned on every later read.
         */
        private var sharedInstance: LinkMovementMethod? = null
        val instance: MovementMethod?
            get() {
                if (sharedInstance == null) {
                    sharedInstance = LinkTouchMovementMethod()
                }
                return sharedInstance
            }
    }
}
