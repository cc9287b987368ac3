package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A one-step tooltip shown as a dialog over its host: the title and text of its first
 * [TooltipParams] and one button, whose tap reaches the button listener with code 88. [Builder]
 * sets it up; the layout settings (offset, padding, arrow, text size, background) are kept for the
 * anchored form and do not change the dialog.
 */
class TooltipFragment : DialogFragment() {

    var tooltipId: String? = null
        private set
    private var buttonText: String? = null
    private var buttonListener: ModerationEventListener<Boolean>? = null
    private var params: List<TooltipParams> = emptyList()
    var offset: Int = 0
        private set
    var padding: Int = 0
        private set
    var arrowEnabled: Boolean = true
        private set
    var textSizeRes: Int = 0
        private set
    var backgroundColorRes: Int = 0
        private set

    class Builder {
        private val fragment = TooltipFragment()

        fun setId(id: String): Builder = apply { fragment.tooltipId = id }
        fun setOffset(offset: Int): Builder = apply { fragment.offset = offset }
        fun setPadding(padding: Int): Builder = apply { fragment.padding = padding }
        fun setArrow(enabled: Boolean): Builder = apply { fragment.arrowEnabled = enabled }
        fun setTextSize(textSizeRes: Int): Builder = apply { fragment.textSizeRes = textSizeRes }
        fun setButtonText(text: String): Builder = apply { fragment.buttonText = text }
        fun setButtonListener(listener: ModerationEventListener<Boolean>): Builder = apply { fragment.buttonListener = listener }
        fun setBackgroundColor(colorRes: Int): Builder = apply { fragment.backgroundColorRes = colorRes }
        fun build(): TooltipFragment = fragment
    }

    /** Shows the tooltip for [list] (the first entry's title and text) unless the host has saved its state. */
    fun show(activity: AppCompatActivity, fragmentManager: FragmentManager, list: List<TooltipParams>) {
        params = list
        if (!activity.isFinishing && !fragmentManager.isStateSaved) show(fragmentManager, tooltipId)
    }

    fun dismissTooltip() = dismiss()

    override fun dismiss() {
        if (isAdded) super.dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val first = params.firstOrNull()
        return AlertDialog.Builder(requireContext(), androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert)
            .setTitle(first?.title)
            .setMessage(first?.text)
            .setPositiveButton(buttonText) { _, _ -> buttonListener?.onCodeChanged(true, 88) }
            .create()
    }
}
