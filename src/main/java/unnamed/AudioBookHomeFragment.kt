/*
 * Shows a paged vertical list of audiobook home segments, with one banner segment kept at the top.
 * onResume calls loadContent, which either fetches page one through loadPage or reuses the
 * segments already held, and separately fetches banners or reinserts them. Each observed segment
 * result goes to handleSegmentsResult, which tags items with their page and either merges them
 * into segments or replaces the adapter data. onLoadMore advances page and requests further pages
 * until the known total is reached. The segments list is given to the adapter at creation and
 * edited in place, followed by notifyDataSetChanged. setupViews must run before any load, because
 * loading uses binding and adapter.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import noice.app.R
import noice.app.layoutmanagers.CustomLLManager
import noice.app.modules.dashboard.model.HomeBanner
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.dashboard.viewmodel.DashboardViewModel
import noice.app.rest.Resource
import kotlin.math.ceil
import org.greenrobot.eventbus.EventBus

class AudioBookHomeFragment : BaseFragment(),
    BaseListAdapter.LoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

    private lateinit var binding: LiveTabBinding

    private lateinit var ctx: Context

    /**
     * Lives on the fragment rather than the view, so it outlasts onDestroyView and keeps its data
     * when the view is recreated.
     */
    private lateinit var adapter: SegmentAdapter
    private val viewModel: DashboardViewModel by viewModels()
    private val segments = ArrayList<HomeSegment>()
    private val banners = ArrayList<HomeBanner>()
    /**
     * One-based page counter. It is sent to the server as the offset and reset to 1 for every
     * non-load-more fetch.
     */
    private var page = 1
    private val pageSize = 4
    /**
     * -1 means the total is unknown. While it is -1, onLoadMore never stops paging on its own.
     */
    private var totalCount = -1
    /**
     * Set by requestRefresh so that the next onResume forces a reload with the loader. loadContent
     * clears it.
     */
    private var pendingRefresh = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LiveTabBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    private fun setupViews() {
        binding.errorView.setBackToHomeVisibility(View.GONE)
        binding.swipeRefresh.setOnRefreshListener(this)

        binding.audioBookRecycler.layoutManager =
            CustomLLManager(ctx, RecyclerView.VERTICAL, false)

        // On a recreated view the existing adapter is only pointed at the new RecyclerView, so the
        // loaded segments are not fetched again.
        if (!::adapter.isInitialized) {
            adapter = SegmentAdapter(binding.audioBookRecycler, segments, this, "Audiobook")
        }else{
            adapter.setRecyclerView(binding.audioBookRecycler)
        }

        binding.audioBookRecycler.adapter = adapter
        binding.errorView.setOnReturnClick {  loadContent(true)  }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    override fun onResume() {
        super.onResume()

        CoroutineScope(Dispatchers.Main).launch {
            // A reload is forced while only the first page has been loaded or a refresh is
            // pending. The loader is shown only when a refresh is pending or nothing is on screen.
            val forceRefresh = pendingRefresh || page == 1
            loadContent(forceRefresh, pendingRefresh || segments.isEmpty())
        }

        // screen view analytics event
        val screenViewBundle = Bundle().apply {
            putString(
                "screen_name",
                "Home_Audiobook"
            )
            putString("previousScreen", "Home")
        }
        AnalyticsTracker.logEventWithSession("screen_view", screenViewBundle)
    }

    private fun loadContent(refresh: Boolean = false, withLoader: Boolean = true) {
        pendingRefresh = false

        if (refresh || segments.isEmpty()) {
            if (withLoader) {
                showLoader()
            }
            loadPage()
        } else {
            page++
            adapter.notifyDataSetChanged()
            hideErrorView()
        }
        // observeBanners observes on viewLifecycleOwner, so banner work runs only while the
        // fragment is attached and not being removed.
        if (!isDetached && !isRemoving && isAdded) {
            if (refresh || banners.isEmpty()) {
                observeBanners()
            } else {
                insertBannersSegment()
            }
        }
    }

    /**
     * With forceLoader false this only marks the fragment, and the reload happens on the next
     * onResume.
     */
    fun requestRefresh(forceLoader: Boolean) {
        pendingRefresh = true

        if (forceLoader) {
            loadContent(refresh = true, withLoader = true)
        }
    }

    private fun loadPage(loadMore: Boolean = false) {
        if (!loadMore)
            page = 1
        val callParams = HashMap<String, String>()
        callParams["page"] = "audiobook"
        // The offset carries the page number, not an item offset. For example, page 2 sends offset
        // 2 and limit 4.
        callParams["offset"] = page.toString()
        callParams["limit"] = pageSize.toString()
        // Captured so the result is tagged with the page it was requested for, even if page
        // changes before the data arrives.
        val currentPage = page
        if (isDetached || isRemoving || !isAdded) return

        viewModel.fetchHomeSegments(callParams, "noice_book").observe(viewLifecycleOwner) {
            // Segments with no content are removed before the status is checked, so a response
            // made only of empty segments counts as empty.
            it?.data?.data = it?.data?.data?.filterNot { it.content.isNullOrEmpty() }
            when (it?.status) {
                // A LOADING result that carries data, such as cached data, is shown right away.
                // The later SUCCESS result then goes through the cache-merge branch.
                ResourceStatus.LOADING -> {
                    if (!it.data?.data.isNullOrEmpty()) {
                        handleSegmentsResult(loadMore,currentPage, it)
                    }
                }
                ResourceStatus.SUCCESS -> {
                    if (!it.data?.data.isNullOrEmpty()) {
                        handleSegmentsResult(loadMore,currentPage, it)
                    } else if (segments.isNotEmpty()) {
                        hideErrorView()
                        adapter.setLoadMoreEnabled(false)
                    } else showError(it.message)
                    binding.swipeRefresh.isRefreshing = false
                }
                else -> {
                    showErrorOrRefresh(it?.message)
                    binding.swipeRefresh.isRefreshing = false
                }
            }
        }
    }


    private fun handleSegmentsResult(loadMore: Boolean, segmentPage: Int, result: Resource<ApiResponse<List<HomeSegment>>>) {
        totalCount = result.data?.meta?.totalCount ?: -1
        result.data?.data?.let { items ->
            if (loadMore) {
                items.forEach { item -> item.segmentPage = segmentPage }
                adapter.addMoreData(items)
            } else {
                val mergedItems = ArrayList<HomeSegment>(items)
                if (banners.isNotEmpty()) {
                    mergedItems.add(0, HomeSegment("banners", banners))
                }
                mergedItems.forEach { item -> item.segmentPage = segmentPage }
                // With cache present, segments already tagged with this page are dropped and the
                // remaining ones are appended after the new items. On a page-1 refresh this
                // removes the old banner segment and old page-1 items but keeps pages 2 and later.
                if (result.wasCacheAvailable == true) {
                    segments.filter { it.segmentPage == segmentPage }
                        .forEach { segments.remove(it) }
                    mergedItems.addAll(segments)
                    segments.clear()
                    segments.addAll(mergedItems)
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.replaceData(mergedItems)
                }
            }
            hideErrorView()
        }
    }

    /**
     * Keeps exactly one banner segment at index 0. It is tagged page 1 so that a cached page-1
     * merge replaces it rather than duplicating it.
     */
    private fun insertBannersSegment() {
        if (segments.isEmpty()) return
        val existingBanner = segments.firstOrNull { segment -> segment.id == "banners" }
        if (existingBanner != null) {
            segments.remove(existingBanner)
        }
        val bannersSegment = HomeSegment("banners", banners).apply {
            segmentPage = 1
        }
        segments.add(0, bannersSegment)
        adapter.notifyDataSetChanged()
    }

    private fun hideErrorView() {
        binding.errorView.hide()
    }

    private fun showError(message: String?) {
        adapter.setLoadMoreEnabled(false)
        binding.errorView.handleError(
            message,
            null,
                        "Home_Audiobook",
            message
        )
    }

    /**
     * A failed load keeps the current list on screen and shows the error view only when there is
     * nothing to show.
     */
    private fun showErrorOrRefresh(message: String?) {
        if (segments.isEmpty()) showError(message)
        else hideErrorView()
    }

    private fun showLoader() {
        binding.errorView.showCustomView(R.layout.for_you_loader)
    }

    override fun onLoadMore(
        page: Int,
        totalItemsCount: Int,
        view: RecyclerView
    ) {
        this.page = page + 1
        // Example: totalCount 10 and pageSize 4 give ceil(2.5) = 3 pages. When page becomes 4,
        // load-more is disabled instead of fetched.
        if (totalCount != -1 && ceil(totalCount.toDouble() / pageSize).toInt() < this.page)
            adapter.setLoadMoreEnabled(false) // All the end data has been reached
        else
            loadPage(true)
    }

    override fun onRefresh() {
        // The full-screen loader is shown only when neither segments nor banners are visible.
        // Otherwise the swipe indicator alone shows progress.
        val forceLoader = segments.isEmpty() && banners.isEmpty()
        loadContent(refresh = true, withLoader = forceLoader)
        EventBus.getDefault().post(ActionEvent(null, 194))
    }

    private fun observeBanners() {
        viewModel.fetchHomeBanners("audiobook", "noice_book_banner").observe(viewLifecycleOwner) {
            when (it?.status) {
                // Banners from both the early LOADING result and the final SUCCESS result are
                // applied, so the banner segment can be replaced twice per fetch.
                ResourceStatus.LOADING, ResourceStatus.SUCCESS -> {
                    if (!it.data?.data.isNullOrEmpty()) {
                        applyBanners(it)
                    }
                }
                else -> Unit
            }
        }
    }

    private fun applyBanners(result: Resource<ApiResponse<List<HomeBanner>>>) {
        val bannerList = result.data?.data
        if (!bannerList.isNullOrEmpty()) {
            banners.clear()
            banners.addAll(result.data!!.data!!)
            insertBannersSegment()
        } else {
            CacheUtils.instance.deleteCachedDBData("noice_book_banner")
        }
    }

    override fun onDestroyView() {
        adapter.requestScrollRestore()
        super.onDestroyView()
    }

    companion object {
        private const val COLUMN_COUNT = 8
    }

}
