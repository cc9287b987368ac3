/*
 * Shows a chain of popups, one per step, each anchored to its step's view and holding the step's
 * text and a button. The builder setters only store options that every later step reads, and build
 * returns the same instance. Clicking a step's button dismisses its popup and calls showStep with
 * the next index. The chain stops when the index runs past the list or the activity is finishing.
 */
package unnamed

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.google.android.material.button.MaterialButton

/**
 * A tooltip tour: each [TooltipInfo] is shown in turn in a popup next to its anchor view, with its
 * text and a button that moves on to the next one (or closes the last).
 */
class BasicTooltip {
    private var buttonText: String? = null
    private var spacingDp: Int = 0
    private var backgroundColorRes: Int = 0
    /**
     * WRAP_CONTENT, a negative constant, until setMaxWidth gives a width in pixels; it is also
     * passed as the popup's width.
     */
    private var maxWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var dismissible: Boolean = true

    fun setButtonText(text: String): BasicTooltip = apply { buttonText = text }
    fun setSpacing(dp: Int): BasicTooltip = apply { spacingDp = dp }
    fun setBackgroundColorRes(colorRes: Int): BasicTooltip = apply { backgroundColorRes = colorRes }
    fun setMaxWidth(px: Int): BasicTooltip = apply { maxWidth = px }
    fun setDismissible(value: Boolean): BasicTooltip = apply { dismissible = value }
    fun build(): BasicTooltip = this

    /**
     * fragmentManager is not read. The tour starts at index 0, so an empty list shows nothing.
     */
    fun show(activity: Activity, fragmentManager: FragmentManager, steps: List<TooltipInfo>) {
        showStep(activity, steps, 0)
    }

    private fun showStep(activity: Activity, steps: List<TooltipInfo>, index: Int) {
        val step = steps.getOrNull(index) ?: return
        if (activity.isFinishing) return
        val density = activity.resources.displayMetrics.density
        // 12 dp of padding converted to pixels, for example 36 px at density 3.
        val pad = (12 * density).toInt()
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            // A color resource of 0 means none was set, so the layout gets no background of its
            // own.
            if (backgroundColorRes != 0) setBackgroundColor(ContextCompat.getColor(activity, backgroundColorRes))
        }
        content.addView(TextView(activity).apply {
            text = step.description
            setTextColor(android.graphics.Color.WHITE)
        })
        // The last argument makes the popup focusable; outside touches dismiss it only when
        // dismissible is true.
        val popup = PopupWindow(content, maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = dismissible
            setBackgroundDrawable(ColorDrawable(step.backgroundColor))
        }
        content.addView(MaterialButton(activity).apply {
            // A step's own label wins over the shared button text.
            text = step.label ?: buttonText
            setOnClickListener {
                popup.dismiss()
                showStep(activity, steps, index + 1)
            }
        })
        // The spacing in pixels, for example 8 dp at density 2.5 gives 20 px.
        val gap = (spacingDp * density).toInt()
        // Only TOP gets its own placement; every other position drops below the anchor with the
        // gap as the y offset.
        when (step.contentPosition) {
            ContentPosition.TOP -> {
                // The popup has not been laid out yet, so the content is measured here: exact
                // width when maxWidth is a positive pixel value, unconstrained otherwise.
                val widthSpec = if (maxWidth > 0) View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY)
                else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                content.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                // showAsDropDown places the popup below the anchor, so this offset moves it above.
                // An anchor of 100 px, content of 200 px and a gap of 20 px give a y offset of
                // -320.
                popup.showAsDropDown(step.anchorView, 0, -(step.anchorView.height + content.measuredHeight + gap), Gravity.END)
            }
            else -> popup.showAsDropDown(step.anchorView, 0, gap, Gravity.END)
        }
    }
}
