package unnamed

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import noice.app.BaseApplication
import noice.app.R

/**
 * Class use to set behavior of a clickable ClickableSpan.
 * Features :  - pressed background color.
 * - setting span title color.
 * - set if title should be underlined or not.
 */
abstract class PressableSpan : ClickableSpan() {

    var paint: RippleTextPaint = RippleTextPaint(
            ContextCompat.getColor(BaseApplication.Companion.application, R.color.dull_white30),
            ContextCompat.getColor(BaseApplication.Companion.application, R.color.white),
            false
    )

    private var styleApplied = false
    private var pressed = false

    /**
     * Set if the current span is pressed or not.
     */
    fun setPressed(pressed: Boolean) {
        this.pressed = pressed
    }

    override fun onClick(widget: View) {
        // Cancelling pending input events keeps a queued long press from also firing after the
        // click.
        widget.cancelPendingInputEvents()
        onSpanClick(widget)
    }

    abstract fun onSpanClick(view: View)

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // applyStyle runs once, on the first draw, so later changes to paint made inside it are
        // not reapplied.
        if (!styleApplied) {
            applyStyle(paint)
            styleApplied = true
        }
        ds.color = paint.textColor
        // The ripple colour is drawn only while setPressed(true) holds; otherwise the background
        // stays transparent.
        ds.bgColor = if (pressed) paint.rippleColor else Color.TRANSPARENT
        ds.isUnderlineText = paint.isUnderlined
    }

    /**
     * Called to apply any default style to the current Ripple Text Paint
     */
    open fun applyStyle(rippleTextPaint: RippleTextPaint) {
    }

    class RippleTextPaint(val rippleColor: Int, var textColor: Int, var isUnderlined: Boolean)
}
