/*
 * Dialog that shows a paged list of gift history for one room. Once the view exists, setUp waits
 * 300 ms, builds the recycler adapter over the view model's item state, starts collecting
 * view-model events, then requests page one. Results come back as LoadMoreData events, which
 * GiftEventCollector hands to the adapter as a replace or an append. Scrolling calls onLoadMore,
 * which advances the page counter and loads again while the total count allows. Tapping an item
 * opens the sender's user page and dismisses the dialog.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.internal.managers.FragmentComponentManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import noice.app.R
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.gift.history.GiftHistory

class GiftHistoryDialog(private val roomId: String) : BaseDialogFragment(), BaseListAdapter.LoadMoreListener {
    lateinit var manager: LiveStreamManager
    internal lateinit var viewModelFactory: GiftHistoryViewModel.ViewModelFactory
    /**
     * The factory reads manager.state.value, so manager must already be injected in onAttach
     * before this lazy delegate is first used in onCreateView.
     */
    private val viewModel by viewModels<GiftHistoryViewModel> {
        GiftHistoryViewModel.provideFactory(viewModelFactory, manager.state.value)
    }


    /**
     * Pages are 1-based, and any non-append load resets to 1.
     */
    private var page = 1
    private var pageSize = 10
    private var binding: FragmentGiftHistoryBinding? = null
    private var adapter: BindingListAdapter<GiftHistoryItem>? = null

    companion object {
        fun create(roomId: String) = GiftHistoryDialog(roomId)
    }

    private fun loadPage(isAppend: Boolean) {
        if (!isAppend) page = 1
        viewModel.getGiftHistory(roomId, getPaginationParams(page, pageSize), isAppend)
    }

    // Loads the next page while more items remain, otherwise stops the load-more indicator
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
        // The parameter shadows the field, so this.page is required; for example, onLoadMore(1,
        // 10, …) sets page to 2 before loading.
        this.page = page + 1
        if (viewModel.state.totalCount.isWithinLimit(totalItemsCount, pageSize)) {
            loadPage(true)
        } else {
            adapter?.setLoadMoreEnabled(false)
        }
    }

    private fun submitGifts(isAppend: Boolean, gifts: List<GiftHistory>?) {
        // Null or empty results return early, so the adapter keeps its current items even on a
        // fresh load.
        if (gifts.isNullOrEmpty()) return
        val list = gifts.map { GiftHistoryItem(giftHistory = it) }
        adapter?.submitItems(isAppend, list)
    }

    private fun setUpRecycler() {
        binding?.let {
            adapter = BindingListAdapter(
                it.recyclerview,
                viewModel.state.items,
                this,
                R.layout.item_gift_history,
                object : BindingListAdapter.OnItemClickListener<GiftHistoryItem> {
                    override fun onItemSelected(item: GiftHistoryItem) {
                        // A missing sender id becomes an empty string rather than skipping
                        // navigation.
                        val userId = item.giftHistory()?.sender?.id.orEmpty()
                        LiveTrigger.emitOpenUserPage(userId, "GiftHistory")
                        dialog?.dismiss()
                    }
                }
            )
            it.recyclerview.adapter = adapter
        }
    }

    private fun observeEvents() = lifecycleScope.launch {
        viewModel.events.collect(GiftEventCollector())
    }

    private fun setUp() = lifecycleScope.launch {
        // The order matters: the adapter must exist before submitGifts can use it, and collection
        // starts before the first page request.
        delay(300)
        setUpRecycler()
        observeEvents()
        loadPage(false)
    }

    override fun onAttach(context: Context) {
        // Injection here fills manager and viewModelFactory before any view-model access.
        super.onAttach(context)
        (FragmentComponentManager(this).generatedComponent() as ApplicationComponent.FragmentComponent).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentGiftHistoryBinding.inflate(inflater, container, false)
            .apply {
                setListState(this@GiftHistoryDialog.viewModel.state)
            }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding means later setUpRecycler calls do nothing, because it only runs
        // inside binding?.let.
        binding = null
    }

    private inner class GiftEventCollector : FlowCollector<GiftHistoryViewModel.Event> {
        override suspend fun emit(value: GiftHistoryViewModel.Event) {
            // Any other event type is ignored.
            if (value is GiftHistoryViewModel.Event.LoadMoreData) {
                submitGifts(
                    value.loadMore,
                    value.data
                )
            }
        }
    }
}
