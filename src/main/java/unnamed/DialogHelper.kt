/*
 * Builds and shows modal dialogs on a transparent-background window with no title bar, either from
 * an inflated binding or from a layout resource whose views are looked up by id. Each public
 * method sets texts, shows the dialog and wires button listeners to private click handlers, which
 * run the caller's callback and then dismiss. The recording dialog is the exception: it hands
 * dismissal to its callback. showModerationMessage maps a moderation action string onto the
 * recording dialog with fixed texts.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import noice.app.R
import noice.app.enums.Moderate

object DialogHelper {
    fun showActionDialog(
        context: Context,
        title: String,
        description: String,
        extraText: String? = null,
        cancelText: String,
        continueText: String,
        onConfirm: (() -> Unit)? = null,
        onAltConfirm: (() -> Unit)? = null,
        onOther: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null,
    ) {
        // The binding is inflated without a parent, so its root becomes the dialog's whole content
        // view in setContentView below.
        val inflater = LayoutInflater.from(context)
        val binding = ActionDialogBinding.inflate(inflater)
            .apply {
                setTitle(title)
                setDescription(description)
                setExtraText(extraText)
                setCancelText(cancelText)
                setContinueText(continueText)
            }

        Dialog(context, R.style.Theme_Dialog).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Cancelable lets back or an outside touch close the dialog; that path runs none of
            // the callbacks, so onCancel fires only from the cancel button.
            setCancelable(true)
            // Clears the window's default background so only what the layout draws is visible.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            setContentView(binding.root)
            show()
        }.also { dialog ->
            binding.btnContinue.setOnClickListener {
                onConfirmButtonClick(
                    extraText,
                    binding,
                    onAltConfirm,
                    onConfirm,
                    onOther,
                    dialog,
                    it,
                )
            }

            binding.btnCancel.setOnClickListener {
                onCancelButtonClick(
                    onCancel,
                    dialog,
                    it,
                )
            }
        }
    }

    /**
     * Picks one of three callbacks from extraText and the checkbox. With extraText "note" and the
     * box unchecked, onFilledUnchecked (the caller's onAltConfirm) runs; with the box checked,
     * onFilledChecked (onConfirm) runs. With extraText null or empty, onOther runs whatever the
     * box state. Absent callbacks are skipped, and the dialog is dismissed in every case.
     */
    private fun onConfirmButtonClick(
        extraText: String?,
        binding: ActionDialogBinding,
        onFilledUnchecked: (() -> Unit)?,
        onFilledChecked: (() -> Unit)?,
        onOther: (() -> Unit)?,
        dialog: Dialog,
        view: View,
    ) {
        if (extraText.isNullOrEmpty().not() && binding.cbxRev.isChecked.not()) {
            onFilledUnchecked?.invoke()
        } else if (extraText.isNullOrEmpty().not() && binding.cbxRev.isChecked) {
            onFilledChecked?.invoke()
        } else {
            onOther?.invoke()
        }
        dialog.dismiss()
    }

    /**
     * Runs the optional cancel callback before dismissing, so the callback runs while dismiss has
     * not yet been called.
     */
    private fun onCancelButtonClick(
        onCancel: (() -> Unit)?,
        dialog: Dialog,
        view: View,
    ) {
        onCancel?.invoke()
        dialog.dismiss()
    }

    /**
     * Shows a two-button dialog from the download_wifi_dialog layout. Only the second button
     * reports back, with onClick(true); the first button and back press just dismiss, so the
     * callback is never called with false.
     */
    fun showTwoButtonDialog(
        context: Context,
        heading: String,
        description: String,
        firstButtonText: String,
        secondButtonText: String,
        onClickInterface: BooleanCallback<Boolean>,
    ) {
        val dialog = Dialog(context, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Content is set from a layout resource here, so views are found by id below instead of
        // through a binding.
        dialog.setContentView(R.layout.download_wifi_dialog)

        // requireViewById throws if the layout lacks any of these ids, so the layout must define
        // all four.
        val txtHeading = dialog.requireViewById<TextView>(R.id.txtHeading)
        val txtDescription = dialog.requireViewById<TextView>(R.id.txtDescription)
        val txtKembali = dialog.requireViewById<TextView>(R.id.txtKembali)
        val txtLanjut = dialog.requireViewById<TextView>(R.id.txtLanjut)

        // Empty strings leave the layout's default text in place rather than blanking the view.
        if (heading.isNotEmpty()) {
            txtHeading.text = heading
        }
        if (description.isNotEmpty()) {
            txtDescription.text = description
        }

        if (firstButtonText.isNotEmpty()) {
            txtKembali.text = firstButtonText
        }
        if (secondButtonText.isNotEmpty()) {
            txtLanjut.text = secondButtonText
        }

        txtLanjut.setOnClickListener {
            onConfirmTrueClick(onClickInterface, dialog, it)
        }
        txtKembali.setOnClickListener {
            dismissOnClick(dialog, it)
        }
        dialog.show()
    }

    private fun onConfirmTrueClick(
        onClickInterface: BooleanCallback<Boolean>,
        dialog: Dialog,
        it: View?,
    ) {
        onClickInterface.onClick(true)
        dialog.dismiss()
    }

    private fun dismissOnClick(
        dialog: Dialog,
        it: View?,
    ) {
        dialog.dismiss()
    }

    /**
     * Builds the same dialog as showTwoButtonDialog, with the same layout, text rules and listener
     * behavior, through its own pair of private handlers.
     */
    fun showTwoButtonDialogAlt(
        context: Context,
        heading: String,
        description: String,
        firstButtonText: String,
        secondButtonText: String,
        onClickInterface: BooleanCallback<Boolean>,
    ) {
        val dialog = Dialog(context, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setContentView(R.layout.download_wifi_dialog)

        val txtHeading = dialog.requireViewById<TextView>(R.id.txtHeading)
        val txtDescription = dialog.requireViewById<TextView>(R.id.txtDescription)
        val txtKembali = dialog.requireViewById<TextView>(R.id.txtKembali)
        val txtLanjut = dialog.requireViewById<TextView>(R.id.txtLanjut)

        if (heading.isNotEmpty()) {
            txtHeading.text = heading
        }
        if (description.isNotEmpty()) {
            txtDescription.text = description
        }

        if (firstButtonText.isNotEmpty()) {
            txtKembali.text = firstButtonText
        }
        if (secondButtonText.isNotEmpty()) {
            txtLanjut.text = secondButtonText
        }

        txtLanjut.setOnClickListener {
            onConfirmTrueClickAlt(onClickInterface, dialog, it)
        }
        txtKembali.setOnClickListener {
            dismissOnClickAlt(dialog, it)
        }
        dialog.show()
    }

    private fun onConfirmTrueClickAlt(
        onClickInterface: BooleanCallback<Boolean>,
        dialog: Dialog,
        it: View?,
    ) {
        onClickInterface.onClick(true)
        dialog.dismiss()
    }

    private fun dismissOnClickAlt(
        dialog: Dialog,
        it: View?,
    ) {
        dialog.dismiss()
    }

    /**
     * Shows a single-button dialog; each text argument that is null or empty keeps the layout's
     * default text.
     */
    fun showLiveRecordingDialog(
        context: Context,
        title: String? = null,
        description: String? = null,
        submitText: String? = null,
        callback: BooleanCallback<Dialog>? = null,
    ) {
        val dialog = Dialog(context, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setContentView(R.layout.live_recording_dialog)

        val txtSubmit = dialog.requireViewById<TextView>(R.id.txtSubmit)
        val txtTitle = dialog.requireViewById<TextView>(R.id.txtTitle)
        val txtDesc = dialog.requireViewById<TextView>(R.id.txtDesc)

        if (submitText.isNullOrEmpty().not()) {
            txtSubmit.text = submitText
        }
        if (title.isNullOrEmpty().not()) {
            txtTitle.text = title
        }
        if (description.isNullOrEmpty().not()) {
            txtDesc.text = description
        }
        txtSubmit.setOnClickListener {
            onRecordingSubmitClick(callback, dialog, it)
        }
        dialog.show()
    }

    /**
     * With a callback, the dialog is passed to it and left open, so the callback decides whether
     * to dismiss; without one, the submit button simply closes it.
     */
    private fun onRecordingSubmitClick(
        callback: BooleanCallback<Dialog>?,
        dialog: Dialog,
        it: View?,
    ) {
        if (callback != null) {
            callback.onClick(dialog)
        } else {
            dialog.dismiss()
        }
    }

    /** showModerationMessage under the name the live room screens call. */
    fun showModerationDialog(context: Context, action: String?) = showModerationMessage(context, action)

    /**
     * Shows a fixed-text notice for the restricted, blocked and kicked actions, while ALLOWED,
     * null and any other string show nothing. No callback is passed, so the OKE button only
     * dismisses.
     */
    fun showModerationMessage(
        context: Context,
        action: String?,
    ) {
        when (action) {
            Moderate.RESTRICTED.action -> {
                showLiveRecordingDialog(
                    context,
                    "Maaf ya!",
                    "Interaksimu dibatasi sama Host. Jadi, kamu gak bisa komen, kasih love, dan minta jadi pembicara.",
                    "OKE",
                )
            }

            Moderate.BLOCKED.action -> {
                showLiveRecordingDialog(
                    context,
                    "Maaf ya!",
                    "Kamu diblokir dari room ini. Coba masuk ke room lain atau dengerin konten yang ada.",
                    "OKE",
                )
            }

            Moderate.KICKED.action -> {
                showLiveRecordingDialog(
                    context,
                    "Hiks!",
                    "Host dari room ini ngeluarin kamu",
                    "OKE",
                )
            }

            // Makes the allowed case explicit; it shows nothing, the same as an unmatched action.
            Moderate.ALLOWED.action -> {
                // Ignore
            }
        }
    }
}
