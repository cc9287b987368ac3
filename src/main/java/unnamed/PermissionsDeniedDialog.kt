/*
 * Shows a bottom sheet with a title, a description, an optional image and positive, negative and
 * close buttons, and reports the choice to a ClickCallback as true or false. newInstance fills the
 * arguments, and onCreate copies them into fields and sets the theme. onCreateDialog makes the
 * sheet open expanded, and onViewCreated binds the fields to the views inflated in onCreateView.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import noice.app.R

/**
 * The callback comes in through the constructor, while the texts and image travel in the arguments
 * bundle and are read back in onCreate. A sheet that the system recreates keeps its texts; its
 * callback, which a Bundle can't hold, is then a no-op.
 */
class PermissionsDeniedDialog(
    private val onClickInterface: ClickCallback<Boolean> = object : ClickCallback<Boolean> {
        override fun onClick(data: Boolean) {}
    }
) : BottomSheetDialogFragment() {
    private var title: String = ""
    private var description: String = ""
    private var positiveButtonText: String? = null
    private var negativeButtonText: String? = null
    // Holds -1 when newInstance got no image, and null only when the fragment has no arguments.
    private var imageResId: Int? = null

    private var binding: PermissionsDeniedDialogBinding? = null
    // Throws a NullPointerException if used before onCreateView or after onDestroyView.
    private val ui get() = binding!!

    companion object FACTORY {
        fun newInstance(
            title: String,
            description: String,
            onClickInterface: ClickCallback<Boolean>,
            positiveButtonText: String? = null,
            negativeButtonText: String? = null,
            imageResId: Int? = null,
        ): PermissionsDeniedDialog {
            val permissionsDeniedDialog = PermissionsDeniedDialog(onClickInterface)
            val args = Bundle()
            args.putString("intent_title", title)
            args.putString("intent_description", description)
            args.putString("intent_positive_button_text", positiveButtonText)
            args.putString("intent_negative_button_text", negativeButtonText)
            // A Bundle int can't be null, so a missing image is stored as -1, which bindContent
            // reads as no image.
            args.putInt("intent_drawable_image", imageResId ?: -1)
            permissionsDeniedDialog.arguments = args
            return permissionsDeniedDialog
        }
    }

    private fun bindContent() {
        ui.title.text = title
        ui.description.text = description
        // onCreate turns missing texts into empty strings, so this check keeps the layout's own
        // button labels when none were given.
        if (!positiveButtonText.isNullOrEmpty())
            ui.positiveButton.text = positiveButtonText
        if (!negativeButtonText.isNullOrEmpty())
            ui.negativeButton.text = negativeButtonText
        // The positive and negative buttons only report true or false and leave the sheet open;
        // closing is left to the close button or the caller.
        ui.positiveButton.setOnClickListener { onPositiveClick(it) }
        ui.negativeButton.setOnClickListener { onNegativeClick(it) }
        ui.closeButton.setOnClickListener { onCloseClick(it) }
        ui.image.also { imageView ->
            // -1 means no image was passed in
            if (imageResId != null && imageResId != -1) {
                imageView.visibility = VISIBLE
                imageView.setImageResource(imageResId ?: R.drawable.ic_thumb_default)
            } else imageView.visibility = GONE
        }
    }


    private fun onPositiveClick(view: View) {
        onClickInterface.onClick(true)
    }

    private fun onNegativeClick(view: View) {
        onClickInterface.onClick(false)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    // Looks up the Material sheet container by its id and sets its behavior to expanded, so the
    // sheet opens at full height rather than at its peek height; if the container isn't found,
    // nothing changes.
    private fun expandSheet(dialog: BottomSheetDialog, dialogInterface: DialogInterface) {
        val bottomSheet: FrameLayout? =
            dialog.findViewById(R.id.design_bottom_sheet)
        if (bottomSheet != null)
            BottomSheetBehavior.from(bottomSheet).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString("intent_title") ?: ""
        description = arguments?.getString("intent_description") ?: ""
        positiveButtonText = arguments?.getString("intent_positive_button_text") ?: ""
        negativeButtonText = arguments?.getString("intent_negative_button_text") ?: ""
        imageResId = arguments?.getInt("intent_drawable_image")
        // Called here, before onCreateDialog builds the dialog, so the theme is in place when the
        // dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // Expanding on every show opens the sheet at full height each time it appears.
            setOnShowListener { dialog -> expandSheet(this, dialog) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PermissionsDeniedDialogBinding.inflate(inflater, container, false)
        return ui.root
    }

    override fun onDestroyView() {
        // Fires on every view teardown, so a dismissal, even one after a positive tap, also
        // delivers false to the callback.
        onClickInterface.onClick(false)
        super.onDestroyView()
        // Cleared after super so that the view hierarchy isn't held past the view's lifetime.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
    }
}
