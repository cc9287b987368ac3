/*
 * Shows a paged, selectable gift list for one room and gift type. onViewCreated first builds the
 * list adapter over the view model's item list. It then starts collecting this page's events and
 * the activity-wide shared events, and finally requests page 1. Loaded gifts return as events and
 * are turned into GiftSelection items with selection flags. They then replace or extend the list.
 * A selection reported through the shared view model updates the flags and redraws the list,
 * keeping sibling pages in step.
 */
package noice.app.modules.live.stream.feature.gift.pager

import android.content.Context
import android.os.Bundle
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.modules.live.model.gift.Gift
import noice.app.modules.live.stream.feature.gift.common.GiftSharedViewModel
import noice.app.modules.live.stream.feature.gift.pager.GiftPagerViewModel.Event
import unnamed.visibleOrGone
import unnamed.BaseListAdapter
import unnamed.ApplicationComponent
import unnamed.BaseFragment
import unnamed.BindingListAdapter
import unnamed.GiftPagerBinding
import unnamed.GiftSelection
import unnamed.LiveStreamManager
import unnamed.SpacingItemDecoration
import unnamed.getPaginationParams
import unnamed.collectLifeCycleAwareFlow
import unnamed.isWithinLimit

/**
 * Each page shows one gift type for one room, kept in its arguments; the callbacks report the
 * chosen item and its index in the view model's item list.
 */
class GiftPagerFragment(
    private val onItemDefault: (item: GiftSelection, position: Int) -> Unit = { _, _ -> },
    private val onItemSelected: (item: GiftSelection, position: Int) -> Unit = { _, _ -> }
) : BaseFragment(), BaseListAdapter.LoadMoreListener {

    companion object {
        fun newInstance(
            roomId: String,
            type: String,
            autoSelectFirst: Boolean,
            onItemDefault: (item: GiftSelection, position: Int) -> Unit,
            onItemSelected: (item: GiftSelection, position: Int) -> Unit
        ) =
            GiftPagerFragment(onItemDefault, onItemSelected).apply {
                // These keys are read back lazily by roomId, type and autoSelectFirst below.
                arguments = Bundle().apply {
                    putString("ROOM_ID", roomId)
                    putString("TYPE", type)
                    putBoolean("AUTO_SELECT_FIRST", autoSelectFirst)
                }
            }
    }

    private val roomId by lazy { requireArguments().getString("ROOM_ID").orEmpty() }
    private val type by lazy { requireArguments().getString("TYPE") }
    private val autoSelectFirst by lazy { requireArguments().getBoolean("AUTO_SELECT_FIRST") }

    private var binding: GiftPagerBinding? = null
    lateinit var manager: LiveStreamManager
    private var adapter: BindingListAdapter<GiftSelection>? = null
    // One-based page number: reset to 1 for a fresh load and moved forward in onLoadMore.
    private var page = 1
    private val pageSize = 20

    // Fragment-scoped, so each page keeps its own item list, while sharedViewModel is scoped to
    // the activity and shared by all pages.
    private val pagerViewModel: GiftPagerViewModel by viewModels()

    // Injection fills manager before any gift data arrives, since submitGifts reads it.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (FragmentComponentManager(this).generatedComponent() as ApplicationComponent.FragmentComponent).inject(this)
    }
    private val sharedViewModel: GiftSharedViewModel by activityViewModels()

    private fun setupList() {
        // Needs the binding made in onCreateView; the !! throws if called without a view.
        val listView = binding?.recyclerView!!
        val resources = requireContext().resources
        val space = resources.getDimensionPixelSize(R.dimen.dp8)
        listView.addItemDecoration(SpacingItemDecoration(space))

        val listener = object : BindingListAdapter.OnItemClickListener<GiftSelection> {
            override fun onItemSelected(item: GiftSelection) {
                // Equality lookup in the view model's items; indexOf gives -1 if the item is not
                // there.
                val index = pagerViewModel.state.items.indexOf(item)
                onItemSelected(item, index)
            }
        }
        // The adapter works on the view model's item list and calls this fragment back for
        // load-more.
        adapter = BindingListAdapter(
            listView,
            pagerViewModel.state.items,
            this,
            R.layout.item_gift,
            listener
        )
        listView.adapter = adapter
    }

    private fun observeEvents() {
        collectLifeCycleAwareFlow(pagerViewModel.events) { event ->
            when (event) {
                is Event.GiftLoadMoreData -> {
                    submitGifts(event.loadMore, event.data)
                    binding!!.loading.visibleOrGone(false)
                }
                is Event.Error -> {
                    val loading = binding!!.loading
                    // Only a failed first load changes the view; a failed load-more leaves the
                    // current list as it is.
                    if (!event.loadMore) {
                        loading.visibleOrGone(true)
                    }
                }
            }
        }
    }

    private fun observeSharedEvents() {
        collectLifeCycleAwareFlow(sharedViewModel.events) { event ->
            when (event) {
                is GiftSharedViewModel.Event.GiftItemSelected -> {
                    // Flags change on existing items, so the whole list is redrawn rather than a
                    // single row.
                    pagerViewModel.updateSelectedItems(event.item)
                    adapter?.notifyDataSetChanged()
                }
                else -> {

                }
            }
        }
    }

    private fun loadPage(isLoadMore: Boolean) {
        if (!isLoadMore)
            // A fresh load always restarts from page 1; load-more keeps the page set by
            // onLoadMore.
            page = 1
        // isLoadMore comes back in the result event, letting submitGifts choose between appending
        // and replacing.
        pagerViewModel.getGifts(roomId, type, getPaginationParams(page, pageSize), isLoadMore)
    }

    private fun submitGifts(isLoadMore: Boolean, gifts: List<Gift>?) {

        // A null or empty result leaves the list untouched and skips the default callback.
        if (gifts.isNullOrEmpty())
            return
        val listItems = mutableListOf<GiftSelection>()
        gifts.forEach { gift ->
            val item = gift.toUiModel()
            item.isSelected =
                pagerViewModel.isSameGiftSelected(item, gifts, manager, autoSelectFirst)
            listItems.add(item)
        }

        adapter?.submitItems(isLoadMore, listItems)

        // Fires only for a fresh load with items, reporting the first gift at index 0.
        if (autoSelectFirst && !isLoadMore && listItems.isNotEmpty()) {
            onItemDefault(listItems[0], 0)
        }
    }

    override fun onLoadMore(position: Int, itemCount: Int, listView: RecyclerView) {
        // The page follows the listener's position, so position 2 requests page 3.
        page = position + 1
        // If the total count check fails, load-more is turned off instead of requesting another
        // page.
        val isListCorrectSize = pagerViewModel.state.totalApiMetaCount.isWithinLimit(itemCount, pageSize)
        if (isListCorrectSize) {
            loadPage(true)

        } else {
            adapter?.setHasMore(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GiftPagerBinding.inflate(inflater, container, false)
        // Layout bindings read the view model state directly.
        binding?.state = pagerViewModel.state
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view; handlers that use binding!! must only run while a view exists.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        observeEvents()
        observeSharedEvents()
        // Loading comes last so the adapter and both collectors exist before the first result is
        // handled.
        loadPage(false)
    }
}
