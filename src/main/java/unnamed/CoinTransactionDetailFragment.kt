/*
 * Shows the details of one transaction, whose id comes from the arguments, in a bottom sheet. A
 * local factory builds the view model from the application and a CoinRepository over three
 * Retrofit services. The binding gets the view model and the view lifecycle, and a successful load
 * sets the view model's transaction field. show() is the entry point; it packs the id into the
 * arguments.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import noice.app.R
import noice.app.modules.coins.viewmodel.TransactionDetailsViewModel
import noice.app.rest.apiinterfaces.AccountingApiInterface
import noice.app.rest.apiinterfaces.AssetApiInterface
import noice.app.rest.apiinterfaces.ConfigurationApiInterface

/** The details of one coin transaction (ledger entry), loaded by its id, in a bottom sheet. */
class CoinTransactionDetailFragment : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentCoinTransactionDetailsBinding
    /**
     * The factory runs only when this fragment has no view model yet, so one repository is built
     * per fragment and it survives configuration changes.
     */
    private val viewModel: TransactionDetailsViewModel by viewModels {
        viewModelFactory {
            initializer {
                TransactionDetailsViewModel(
                    requireActivity().application,
                    CoinRepository(
                        RetrofitFactory.accounting(AccountingApiInterface::class.java),
                        RetrofitFactory.assets(AssetApiInterface::class.java),
                        RetrofitFactory.configuration(ConfigurationApiInterface::class.java)
                    )
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_coin_transaction_details, container, false)
        // The lifecycle owner lets LiveData used in the layout update the views; using the view
        // lifecycle stops updates once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val id = arguments?.getString(ARG_ID).orEmpty()
        // With no id there is nothing to load, so the sheet closes at once;
        // dismissAllowingStateLoss also works after state has been saved.
        if (id.isEmpty()) return dismissAllowingStateLoss()
        viewModel.getTransactionDetails(id).observe(viewLifecycleOwner) { resource ->
            if (resource?.status == ResourceStatus.SUCCESS) {
                // Errors and loading states leave the field as it was; a success with null data
                // clears it.
                viewModel.transaction.set(resource.data?.data)
            }
        }
    }

    companion object FACTORY {
        private const val ARG_ID = "transaction_id"
        private const val TAG = "CoinTransactionDetail"

        @JvmStatic
        @JvmName("showFn") fun show(fragmentManager: FragmentManager, transactionId: String) {
            // After state is saved, show() would throw on commit, so the call does nothing
            // instead.
            if (fragmentManager.isStateSaved) return
            CoinTransactionDetailFragment().apply {
                arguments = Bundle().apply { putString(ARG_ID, transactionId) }
            }.show(fragmentManager, TAG)
        }
    }
}
