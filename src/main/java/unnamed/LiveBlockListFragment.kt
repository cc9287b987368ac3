/*
 * Shows the users blocked in a live room, loaded from the server in pages of 20, with a local
 * search over what is already loaded. On view creation, `setUp` builds the adapter from the view
 * model's cached items, starts collecting view model events, and requests page 1.
 * `BlockListFetched` events go through `showBlockList`, which updates both the view model state
 * and the adapter. Typing three or more characters schedules a debounced in-memory filter of the
 * cached items, and clearing the search reloads page 1. The `page` field is shared by `onLoadMore`
 * and `fetchBlockList`.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.util.Locale
import noice.app.R
import noice.app.enums.Moderate
import noice.app.modules.live.model.block.ModeratedUser
import noice.app.modules.live.model.block.Moderation
import noice.app.modules.live.viewmodel.LiveBlockListViewModel
import noice.app.modules.live.viewmodel.LiveBlockListViewModel.Event

class LiveBlockListFragment : BaseFragment(), BaseListAdapter.LoadMoreListener {

    companion object {
        /**
         * The room id is stored under the key " ROOM_ID", leading space included, and `onCreate`
         * reads it back with exactly the same key, so the two strings must stay identical.
         */
        fun create(roomId: String): LiveBlockListFragment {
            val fragment = LiveBlockListFragment()
            val bundle = Bundle()
            bundle.putString(" ROOM_ID", roomId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var binding: LiveBlockListBindingBase? = null

    private val viewModel: LiveBlockListViewModel by viewModels()

    private lateinit var ctx: Context
    private var roomId: String? = null
    private var adapter: BlockedUserAdapter? = null
    /**
     * One-based page number sent to the server. A fresh fetch resets it to 1, and `onLoadMore`
     * advances it.
     */
    private var page: Int = 1

    /**
     * Forwards each event the view model emits to `handleEvent`, on the coroutine doing the
     * collecting.
     */
    class EventCollector(private val fragment: LiveBlockListFragment) :
        FlowCollector<LiveBlockListViewModel.Event> {
        override suspend fun emit(value: LiveBlockListViewModel.Event) {
            fragment.handleEvent(value)
        }
    }

    private val searchDebounce: Debouncer = Debouncer()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty string, so after this line `roomId` is not null even
        // though it is declared nullable.
        roomId = arguments?.getString(" ROOM_ID") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val newBinding = LiveBlockListBindingBase.inflate(inflater, container, false)
        this.binding = newBinding
        newBinding?.viewModel = viewModel
        newBinding?.state = viewModel.uiState
        return binding?.root
    }

    override fun onDestroyView() {
        // Drops any pending debounced search so the filter does not run after the view is gone.
        searchDebounce.host.removeCallbacks(searchDebounce)
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    override fun onLoadMore(currentPage: Int, visibleCount: Int, recyclerView: RecyclerView) {
        // For example, when the adapter reports currentPage 1, page becomes 2 and that page is
        // requested.
        page = currentPage + 1
        if (viewModel.uiState.totalCount.isWithinLimit(visibleCount, 20)) {
            fetchBlockList(isLoadMore = true)
        } else {
            // Once the total-count check fails, the adapter is told there are no more pages, so no
            // further requests are made.
            adapter?.setHasMore(false)
        }
    }

    /**
     * The order matters: the adapter must exist before events can reach it, and collection is
     * started before the first fetch is requested.
     */
    private fun setUp(): Job {
        return lifecycleScope.launch {
            setupViews()
            observeEvents()
            fetchBlockList(false)
        }
    }

    private fun observeEvents(): Job {
        // Tied to the view lifecycle, so collection stops when the view is destroyed and the
        // binding is nulled.
        return viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.collect(EventCollector(this@LiveBlockListFragment))
        }
    }

    private fun setupViews() {
        binding?.let { currentBinding ->
            adapter = BlockedUserAdapter(
                currentBinding.rvBlock,
                viewModel.uiState.getItems() ?: ArrayList(),
                viewModel,
                this,
                R.layout.live_block_user_item
            ).also {
                currentBinding.rvBlock.adapter = it
            }
        }
        binding?.toolbar?.let {
            it.setBackClick { navigateBack() }
        }
        binding?.searchEditText?.let { editText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Clearing the text restores the search icon, hides the cross, empties the
                    // adapter's list and reloads page 1 from the server.
                    if (s == null || s.isEmpty()) {
                        binding?.imgSearch?.let { it.setVisibleOrGone(true) }
                        binding?.crossButton?.visibility = View.GONE
                        adapter?.getItems()?.clear()
                        fetchBlockList(false)
                        return
                    }
                    binding?.imgSearch?.let { it.setVisibleOrGone(false) }
                    binding?.crossButton?.visibility = View.VISIBLE
                    // With one or two characters only the icons change and no search is scheduled.
                    if (s.length >= 3) {
                        // Restart the debounce; the search runs once typing pauses
                        searchDebounce.recordInput(System.currentTimeMillis())
                        searchDebounce.host.postDelayed(searchDebounce, searchDebounce.delay)
                        if (adapter?.getItemCount() == 0) {
                            // The text is at least three characters long, but it may be only
                            // spaces; "   " trims to empty and shows the empty-list title instead
                            // of the not-found message.
                            val query = binding?.searchEditText?.text.toString().trim()
                            binding?.errorView?.showError(
                                getString(
                                    if (query.isEmpty()) R.string.empty_blocked_users_title else R.string.nggak_ketemu_nih,
                                    query
                                ),
                                false
                            )
                        }
                    }
                }
            })
        }
        searchDebounce.setListener(object : DebounceListener<Boolean> {
            override fun onDebounce(data: Boolean) {
                // The filter runs only when the debouncer delivers true.
                if (data) {
                    val query = binding?.searchEditText?.text.toString().trim()
                    filterBlockList(query)
                    adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    private fun navigateBack() {
        (AppUtils.unwrapActivity(ctx) as AppCompatActivity).onBackPressed()
    }

    private fun handleEvent(event: Event) {
        when (event) {
            is Event.BlockListFetched -> {
                // On error only a snackbar is shown, and the current list is left as it is.
                if (!event.error.isNullOrEmpty()) {
                    binding?.root?.let { AppUtils.showSnackbarView(it, event.error.orEmpty()) }
                } else {
                    showBlockList(event.loadMore, event.blockList)
                }
            }
            is Event.ModerateUser -> {
                if (event.success) {
                    // A successful moderation adds the item to the adapter, then copies the
                    // adapter's list back into the view model state so both stay in step.
                    adapter?.addItems(event.item)
                    viewModel.uiState.setItems(adapter?.getItems())
                } else if (!event.error.isNullOrEmpty()) {
                    binding?.root?.let { AppUtils.showSnackbarView(it, event.error.orEmpty()) }
                }
            }
            is Event.UnblockUserPrompt -> {
                val username = event.item.moderatedUser?.user?.userName
                // Unblocking happens only through the dialog's positive button. Cancelling does
                // nothing.
                context?.let { dialogContext ->
                    DialogUtils.showDialog(
                        dialogContext,
                        title = getString(R.string.unblock) + " " + username + "?",
                        message = getString(R.string.username_unblock_description, username),
                        negativeButtonText = getString(R.string.batal),
                        positiveButtonText = getString(R.string.yes_unblock),
                        positiveButtonListener = {
                            viewModel.unblockUser(event.item)
                        }
                    )
                }
            }
            is Event.Finished -> {
                viewModel.uiState.loading = false
                viewModel.uiState.refresh()
                // Applies the refreshed state to the views right away instead of on the next
                // frame.
                binding?.executePendingBindings()
            }
            is Event.Loading -> Unit
        }
    }

    private fun fetchBlockList(isLoadMore: Boolean) {
        if (!isLoadMore) {
            page = 1
        }
        // The limit of 20 matches the page size used in the `onLoadMore` check.
        viewModel.fetchBlockList(
            roomId.toString(),
            hashMapOf(
                "status" to Moderate.BLOCKED.action,
                "page" to page.toString(),
                "limit" to "20"
            ),
            isLoadMore
        )
    }

    private fun showBlockList(isLoadMore: Boolean, blockList: List<ModeratedUser>?) {
        // A null or empty page returns early, so an empty first page leaves the previous items in
        // both the state and the adapter.
        if (blockList.isNullOrEmpty()) return

        val items = blockList.map { moderatedUser ->
            BlockedUser(
                moderatedUser = moderatedUser,
                viewModel = viewModel,
                roomId = roomId,
                moderation = Moderation(moderatedUser.user?.id, Moderate.BLOCKED.action, moderatedUser.id)
            )
        }

        if (isLoadMore) {
            // Load-more appends the new page to the state's existing list, while a fresh load
            // replaces that list with a copy of the new page.
            val combinedItems = binding?.state?.getItems()
            combinedItems?.addAll(items)
            binding?.state?.setItems(combinedItems)
        } else {
            binding?.state?.setItems(ArrayList(items))
        }

        // The adapter receives only the new page, with the same load-more flag.
        adapter?.setData(isLoadMore, items)
    }

    private fun filterBlockList(query: String) {
        val filteredResults = ArrayList<BlockedUser>()
        // The filter always reads the full cached list from the view model rather than the
        // adapter's current contents, so a wider query after a narrower one still finds every
        // match.
        val allItems = viewModel.uiState.getItems()
        allItems?.forEach { item ->
            val lowerCaseQuery = query.lowercase(Locale.getDefault())
            // This is a case-insensitive substring match in the default locale; for example, the
            // query "Ann" matches the user name "joanna".
            val userName = item?.moderatedUser?.user?.userName?.lowercase(Locale.getDefault())?.contains(lowerCaseQuery) == true
            val displayName = item?.moderatedUser?.user?.displayName?.lowercase(Locale.getDefault())?.contains(lowerCaseQuery) == true
            if (userName || displayName) {
                filteredResults.add(item)
            }
        }
        // The matches replace the adapter's data instead of being appended.
        adapter?.setData(false, filteredResults)
    }
}
