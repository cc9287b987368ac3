package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.animation.CycleInterpolator
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar

/** Messages of the gift sheet: snackbars over a bottom-sheet dialog, the shake on a failed send, the keyboard. */
object GiftSheetMessages {

    /** An error over [dialog]'s window, on [view] when given. */
    fun showError(dialog: Dialog, view: View?, message: String?) = AppUtils.showDialogSnackbar(dialog, view, message)

    /** Shakes [anchor] and shows the not-enough-coins message whose action reaches [listener] (onClick(true)). */
    fun shakeError(rootView: View?, anchor: View?, listener: ItemClickListener<Boolean>): Snackbar? {
        anchor?.animate()?.translationX(16f)?.setInterpolator(CycleInterpolator(3f))?.setDuration(400)
            ?.withEndAction { anchor.translationX = 0f }?.start()
        return AppUtils.showActionSnackbar(rootView, anchor) { listener.onClick(it) }
    }

    fun showSnackbar(binding: ViewBinding, message: String) = AppUtils.showSnackbar(binding, message)

    /** A success message above [anchor] (the sheet's button), with [iconRes] at its start. */
    fun showSuccessBelowBottomSheetDialog(rootView: View?, anchor: View?, message: String?, iconRes: Int) {
        val root = rootView ?: anchor ?: return
        val snackbar = Snackbar.make(root, message.orEmpty(), Snackbar.LENGTH_SHORT)
        anchor?.let { snackbar.anchorView = it }
        snackbar.view.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)
            ?.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        snackbar.show()
    }

    /** A message id from the current time. */
    fun getTimeStamp(): String = System.currentTimeMillis().toString()

    fun showKeyboard(view: View) = AppUtils.showKeyboard(view)

    fun hideKeyboard(view: View) = AppUtils.hideKeyboard(view)
}

/** A list popup under [anchor] with [items]; the picked label goes to [listener]. [selected] is the label now chosen. */
fun Context.showListPopupWindow(anchor: View, items: List<String>, selected: String?, listener: PopupItemClickListener) {
    val popup = ListPopupWindow(this)
    popup.anchorView = anchor
    popup.setAdapter(ArrayAdapter(this, android.R.layout.simple_list_item_1, items))
    popup.setOnItemClickListener { _, _, position, _ ->
        listener.onItemClick(items[position])
        popup.dismiss()
    }
    popup.show()
    items.indexOf(selected).takeIf { it >= 0 }?.let { popup.setSelection(it) }
}
