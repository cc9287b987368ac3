/*
 * Runs a tour of tooltip steps in one dialog. TooltipConfig gathers texts, overlay colour,
 * outside-touch behaviour, indicator and listener, and build hands that config to a new dialog.
 * showTooltips stores the steps and resets the index before show, so the later onCreateDialog
 * finds them. next advances through the steps and completes on the last one. end passes one
 * outcome to the listener, whichever of next, skip or cancel comes first.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** One step of a tooltip tour: the view it explains and its text. */
data class TooltipItem(
    val view: View,
    val title: String? = null,
    val contentHtml: String? = null,
    val backgroundColor: Int? = null,
    val doneRes: String? = null,
    val contentPosition: ContentPosition = ContentPosition.BOTTOM,
    val gravity: Int = Gravity.CENTER,
)

/** Told how a tooltip tour ended: 77 all steps seen, 88 closed by a touch outside, 99 skipped. */
interface OnDialogActionListener<T> {
    /**
     * Called with (true, 77), (false, 99) or (false, 88) by TooltipDialog.
     */
    fun onDialogAction(positive: T, action: Int)
}

/** Settings of a tooltip tour; [build] makes its dialog. */
class TooltipConfig {
    internal var listener: OnDialogActionListener<Boolean>? = null
    internal var nextText: String = ""
    internal var skipText: String = ""
    /**
     * A colour resource id, resolved with ContextCompat.getColor when the dialog is built, not an
     * ARGB value.
     */
    internal var overlayColor: Int = android.R.color.transparent
    internal var dismissOnTouchOutside: Boolean = true
    internal var showIndicator: Boolean = false

    fun setListener(listener: OnDialogActionListener<Boolean>) = apply { this.listener = listener }
    fun setNextText(text: String) = apply { nextText = text }
    fun setSkipText(text: String) = apply { skipText = text }
    fun setOverlayColor(colorRes: Int) = apply { overlayColor = colorRes }
    fun setDismissOnTouchOutside(dismiss: Boolean) = apply { dismissOnTouchOutside = dismiss }
    fun setShowIndicator(show: Boolean) = apply { showIndicator = show }
    fun build(): TooltipDialog = TooltipDialog().also { it.config = this }
}

/** Shows the tooltips of a tour one after another, with next and skip buttons. */
class TooltipDialog : DialogFragment() {
    internal var config: TooltipConfig = TooltipConfig()
    private var items: List<TooltipItem> = emptyList()
    private var index = 0
    /**
     * Guards end so the listener hears at most one outcome per dialog instance.
     */
    private var ended = false

    fun showTooltips(activity: AppCompatActivity, fragmentManager: FragmentManager, items: List<TooltipItem>) {
        // For an empty list or a finishing activity, nothing is shown and the listener is never
        // called.
        if (items.isEmpty() || activity.isFinishing) return
        this.items = items
        index = 0
        show(fragmentManager, TooltipDialog::class.java.name)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        // the tour's texts lie over the dark room screens (its items' backgrounds are transparent)
        val text = TextView(ctx).apply { setTextColor(Color.WHITE) }
        val indicator = TextView(ctx).apply { setTextColor(Color.WHITE) }
        val next = Button(ctx)
        val skip = Button(ctx).apply { this.text = config.skipText }
        val content = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(text)
            if (config.showIndicator) addView(indicator)
            addView(LinearLayout(ctx).apply {
                addView(skip)
                addView(next)
            })
        }
        fun showStep() {
            // An index outside items leaves the views as they were, for example when the dialog is
            // created without showTooltips.
            val item = items.getOrNull(index) ?: return
            // A null part is dropped, so a step with only a title gets no break, while title plus
            // content render on two lines.
            val body = listOfNotNull(item.title, item.contentHtml).joinToString("<br/>")
            text.text = Html.fromHtml(body, Html.FROM_HTML_MODE_COMPACT)
            // One-based counter: index 0 of 3 steps shows "1/3".
            indicator.text = "${index + 1}/${items.size}"
            // A step's doneRes replaces config.nextText for that step only.
            next.text = item.doneRes ?: config.nextText
        }
        next.setOnClickListener {
            // With 3 items lastIndex is 2, so taps at index 0 and 1 advance, and the tap at 2
            // reports (true, 77) and dismisses.
            if (index < items.lastIndex) {
                index++
                showStep()
            } else {
                end(true, 77)
                dismissAllowingStateLoss()
            }
        }
        // Reports (false, 99) only; this handler does not dismiss the dialog.
        skip.setOnClickListener { end(false, 99) }
        showStep()
        return Dialog(ctx).apply {
            setContentView(content)
            setCanceledOnTouchOutside(config.dismissOnTouchOutside)
            window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(ctx, config.overlayColor)))
            // Gravity comes from the step showing at creation and is set once; later steps keep
            // it.
            window?.setGravity(items.getOrNull(index)?.gravity ?: Gravity.CENTER)
        }
    }

    override fun onCancel(dialog: android.content.DialogInterface) {
        super.onCancel(dialog)
        // Cancelling, by an outside touch when enabled or by back, reports (false, 88).
        end(false, 88)
    }

    private fun end(positive: Boolean, action: Int) {
        if (ended) return
        ended = true
        config.listener?.onDialogAction(positive, action)
    }
}
