package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import noice.app.R
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A yes/no confirmation dialog. The positive button confirms with action code 88, the secondary
 * button with 99; the negative/primary button and back only close it. The confirm goes to the one
 * callback given (BooleanCallback, DialogCallback, Callback, OnDialogClickListener,
 * ModerationEventListener, or any object with one (value, code) method) as (true, code).
 */
class ConfirmDialog : DialogFragment() {

    /** A callback class for callers that only need the confirm. */
    open class Callback {
        open fun onConfirmed() {}
        open fun onCancelled() {}
    }

    interface OnDialogClickListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    // the texts, the title flag and the colour are kept in the arguments, so a dialog that the system
    // recreates shows them again; the listener, which a Bundle can't hold, is then null
    private var title: String? by Argument(null)
    private var message: String? by Argument(null)
    private var showTitle by Argument(true)
    private var positive: String? by Argument(null)
    private var negative: String? by Argument(null)
    private var primary: String? by Argument(null)
    private var secondary: String? by Argument(null)
    private var positiveColor: Int by Argument(0)
    private var listener: Any? = null

    /** A value kept in the fragment's arguments under its property's name. */
    private class Argument<T>(private val default: T) : ReadWriteProperty<Fragment, T> {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
            (thisRef.arguments?.get(property.name) as T?) ?: default

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
            (thisRef.arguments ?: Bundle().also { thisRef.arguments = it }).putAll(bundleOf(property.name to value))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        // a dark dialog, as the app's white texts and white positive buttons (setPositiveTextColor) mean it
        val builder = AlertDialog.Builder(ctx, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert)
        if (showTitle && title != null) builder.setTitle(title)
        if (message != null) builder.setMessage(message)
        when {
            primary != null || secondary != null -> {
                builder.setNegativeButton(primary ?: ctx.getString(android.R.string.cancel)) { _, _ -> cancelled() }
                builder.setPositiveButton(secondary ?: ctx.getString(android.R.string.ok)) { _, _ -> confirmed(SECONDARY) }
            }
            else -> {
                builder.setPositiveButton(positive ?: ctx.getString(android.R.string.ok)) { _, _ -> confirmed(POSITIVE) }
                builder.setNegativeButton(negative ?: ctx.getString(android.R.string.cancel)) { _, _ -> cancelled() }
            }
        }
        val dialog = builder.create()
        // the buttons' words: on the app's theme they drew dark on the dialog's grey; the positive one in
        // its caller's colour or the app's yellow, the other light grey
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(ctx,
                if (positiveColor != 0) positiveColor else R.color.follow_text_color))
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(ContextCompat.getColor(ctx, R.color.text_grey2))
        }
        return dialog
    }

    @Suppress("UNCHECKED_CAST")
    private fun confirmed(code: Int) {
        when (val l = listener) {
            null -> {}
            is BooleanCallback<*> -> (l as BooleanCallback<Boolean>).run {
                onEvent(true, code); onAction(true, code); onResult(true); onClick(true)
                onResponseRaw(true, code); onDeleted(true); onBlockConfirmed(true, code); onClickAction(true, code)
                onItemAction(true, code); onActionResult(true, code); onConfirm(true); onResult(true, code)
            }
            is DialogCallback<*> -> (l as DialogCallback<Boolean>).onAction(true, code)
            is Callback -> l.onConfirmed()
            is OnDialogClickListener -> l.onPositiveClick()
            // its ring's first name: any other name may pass the call on without the code
            is ModerationEventListener<*> -> (l as ModerationEventListener<Boolean>).onEvent(true, code)
            else -> l.javaClass.methods.firstOrNull {
                it.declaringClass != Any::class.java && it.parameterTypes.size == 2 &&
                    it.parameterTypes[1] == Int::class.javaPrimitiveType
            }?.invoke(l, true, code)
        }
    }

    private fun cancelled() {
        when (val l = listener) {
            is Callback -> l.onCancelled()
            is OnDialogClickListener -> l.onNegativeClick()
        }
    }

    class Builder {
        private val dialog = ConfirmDialog()

        fun setTitle(title: String?) = apply { dialog.title = title }
        fun title(title: String?) = setTitle(title)
        fun setMessage(message: String?) = apply { dialog.message = message }
        fun message(message: String?) = setMessage(message)
        fun setShowTitle(show: Boolean) = apply { dialog.showTitle = show }
        fun setPositiveButton(text: String?) = apply { dialog.positive = text }
        fun setPositiveText(text: String?) = setPositiveButton(text)
        fun setPositiveTextColor(colorRes: Int) = apply { dialog.positiveColor = colorRes }
        fun setNegativeButton(text: String?) = apply { dialog.negative = text }
        fun setPrimaryButton(text: String?) = apply { dialog.primary = text }
        fun setSecondaryButton(text: String?) = apply { dialog.secondary = text }
        fun setCancelable(cancelable: Boolean) = apply { dialog.isCancelable = cancelable }
        fun setCallback(callback: Any?) = apply { dialog.listener = callback }
        fun callback(callback: Any?) = setCallback(callback)
        fun setListener(listener: Any?) = setCallback(listener)
        fun listener(listener: Any?) = setCallback(listener)
        fun build(): ConfirmDialog = dialog

        fun show(fragmentManager: FragmentManager): ConfirmDialog {
            dialog.show(fragmentManager, TAG)
            return dialog
        }
    }

    companion object {
        const val TAG = "ConfirmDialog"
        const val POSITIVE = 88
        const val SECONDARY = 99
    }
}
