/*
 * Shows the user's coin transactions in a list that is loaded once, when the view is created. Each
 * successful result from the view model's LiveData replaces the fragment's own rows list, and the
 * inner adapter reads that list by position. Each row binds its item and the view model through
 * data binding. A tap opens a detail sheet in the child fragment manager.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.modules.coins.model.CoinTransactionHistory
import noice.app.modules.coins.viewmodel.CoinHistoryViewModel

/**
 * The user's coin transactions (the screen OPEN_COIN_HISTORY opens), one coin_history_view row
 * each. A tap opens the transaction the way the in-app browser's history page does: coin types
 * straight in the detail sheet, others through TransactionBottomSheet, which this fragment hosts.
 */
class CoinHistoryFragment : BaseFragment() {

    private val viewModel: CoinHistoryViewModel by viewModels()
    /**
     * Backs the adapter. Each successful load replaces its contents and nothing appends to it, so
     * the list shows only the latest result.
     */
    private val rows = ArrayList<CoinTransactionHistory>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_coin_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.coinHistoryList)
        list.adapter = Adapter()
        // If the arguments bundle or the REFRESH entry is missing, the flag is false; it goes to
        // loadHistory unchanged.
        val refresh = arguments?.getBoolean("REFRESH") ?: false
        // Always asks for page 1, with a null first argument. Any emission that is not a success
        // (loading, error or null) leaves the current rows on screen.
        viewModel.loadHistory(null, hashMapOf("page" to "1"), refresh).observe(viewLifecycleOwner) { resource ->
            if (resource?.status != ResourceStatus.SUCCESS) return@observe
            rows.clear()
            // A null body or a null data list empties the rows instead of keeping stale entries.
            rows.addAll(resource.data?.data.orEmpty())
            list.adapter?.notifyDataSetChanged()
        }
    }

    private fun open(item: CoinTransactionHistory) {
        // Rows whose item has no id ignore taps.
        val id = item.id ?: return
        if (item.isCoinType) CoinTransactionDetailFragment.show(childFragmentManager, id)
        else TransactionBottomSheet.show(childFragmentManager, id)
    }

    private inner class Adapter : RecyclerView.Adapter<Adapter.Row>() {
        inner class Row(val binding: TransactionHistoryBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.coin_history_view, parent, false)
        )

        override fun onBindViewHolder(holder: Row, position: Int) {
            val item = rows[position]
            holder.binding.setHistory(item)
            holder.binding.setViewModel(viewModel)
            holder.binding.executePendingBindings()
            /**
             * The listener captures the bound item, not the position; a rebind after a refresh
             * replaces it with a listener for the new item.
             */
            holder.itemView.setOnClickListener { open(item) }
        }

        override fun getItemCount() = rows.size
    }
}
