/*
 * Shows a transaction bottom sheet with app-rating, submit and close buttons. newInstance stores
 * the transaction id in the arguments bundle, and onCreate reads it back, so the id is restored
 * when the fragment is re-created. When the dialog is shown, expandSheet sets the peek height to
 * the sheet's measured height, so the sheet opens fully. Submit acts only when an id is present:
 * it dismisses the sheet and opens the coin transaction detail in the parent fragment's child
 * fragment manager.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import noice.app.R

class TransactionBottomSheet : BottomSheetDialogFragment() {
    private lateinit var binding: TransactionBottomSheetBinding
    /**
     * Null when newInstance received null; submit then does nothing.
     */
    private var transactionId: String? = null

    private fun openAppRating(view: View) {
        ShareHelper.openPlayStore(requireActivity(), requireActivity().packageName)
    }

    private fun onSubmitClicked(view: View) {
        // A null or empty id leaves the sheet open and shows no detail.
        if (transactionId?.isNotEmpty() == true) {
            dismiss()
            // requireParentFragment throws if this sheet is not hosted by a fragment, so it must
            // be shown from a fragment's manager.
            val fragmentManager: FragmentManager = requireParentFragment().childFragmentManager
            // The check above guarantees the id is non-empty here, so toString yields the id
            // itself.
            CoinTransactionDetailFragment.FACTORY.show(fragmentManager, transactionId.toString())
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    // Uses the sheet's full height as its peek height
    fun expandSheet(dialogInterface: DialogInterface?) {
        // The cast fails unless the dialog comes from the Material onCreateDialog, which creates a
        // BottomSheetDialog.
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
            val behaviour = BottomSheetBehavior.from(it)
            // A sheet measured at 600 pixels gets a 600-pixel peek height, so its collapsed state
            // already shows the whole sheet.
            behaviour.peekHeight = it.height
        }
    }

    private fun bindClickListeners() {
        binding.appRatingButton.setOnClickListener { view -> openAppRating(view) }
        binding.submitButton.setOnClickListener { view -> onSubmitClicked(view) }
        binding.closeButton.setOnClickListener { view -> onCloseClicked(view) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before onCreateDialog runs, and onCreate always runs first.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
        transactionId = arguments?.getString(TRANSACTION_ID)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // Expansion waits for the show event because the sheet container has no measured height
        // before that.
        dialog.setOnShowListener { dialogInterface ->
            expandSheet(dialogInterface)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TransactionBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is assigned in onCreateView, which runs before this, so the listeners can
        // use it.
        bindClickListeners()
    }

    companion object {
        private const val TRANSACTION_ID = "TRANSACTION_ID"
        fun newInstance(transactionId: String?): TransactionBottomSheet {
            val fragment = TransactionBottomSheet()
            val bundle = Bundle()
            // A null id is stored as is and later read back as null.
            bundle.putString(TRANSACTION_ID, transactionId)
            fragment.arguments = bundle
            return fragment
        }

        fun show(fm: FragmentManager, transactionId: String): TransactionBottomSheet {
            val fragment = newInstance(transactionId)
            fm.beginTransaction().apply {
                // The sheet is added without a container because it shows as a dialog; the class
                // name serves as its tag.
                add(fragment, fragment::class.java.simpleName)
                // commit is scheduled rather than immediate, so the returned fragment is not yet
                // attached when show returns.
                commit()
            }
            return fragment
        }
    }
}
