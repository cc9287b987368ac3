/*
 * Shows a paged list of livestream home segments, with a banner segment pinned at index 0, fed by
 * DashboardViewModel LiveData observed on the view lifecycle. loadContent chooses between reusing
 * the in-memory segments and reloading from page 1, and does the same for banners. loadSegments
 * filters and routes each result into applySegments, which either appends a page or rebuilds the
 * list. The segments list is shared with SegmentAdapter, and page and totalCount drive when
 * onLoadMore stops. setupViews must create the adapter before any load touches it.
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
import kotlin.math.ceil
import noice.app.R
import noice.app.layoutmanagers.CustomLLManager
import noice.app.modules.dashboard.model.HomeBanner
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.dashboard.viewmodel.DashboardViewModel
import noice.app.rest.Resource
import org.greenrobot.eventbus.EventBus

class LiveTabFragment : BaseTabFragment(), BaseListAdapter.LoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

    private lateinit var binding: LiveTabBinding

    private lateinit var ctx: Context

    private lateinit var adapter: SegmentAdapter

    /**
     * Only ever set to false in loadContent; onResume reads it to choose reset and loader.
     */
    private var loading: Boolean = false
    private val viewModel: DashboardViewModel by viewModels()
    /**
     * Same list instance the adapter renders, so changes made here are followed by
     * notifyDataSetChanged.
     */
    private val segments = ArrayList<HomeSegment>()
    private val banners = ArrayList<HomeBanner>()

    /**
     * 1-based page, sent to the API as "offset".
     */
    private var page = 1
    private val pageSize = 4
    /**
     * -1 means unknown, which lifts the page cap in onLoadMore.
     */
    private var totalCount = -1

    companion object {
        const val GRID_SPAN = 8
    }

    private fun loadContent(reset: Boolean = false, showLoader: Boolean = true) {
        loading = false
        // Non-reset with segments present only advances page and redraws; no segment request is
        // made.
        if (!reset && segments.isNotEmpty()) {
            page++
            adapter.notifyDataSetChanged()
            hideErrorView()
        } else {
            if (showLoader)
                showLoader()
            loadSegments()
        }

        // Banner work needs viewLifecycleOwner, so it stops once the fragment is leaving.
        if (isDetached || isRemoving || !isAdded) {
            return
        }
        if (!reset && banners.isNotEmpty()) {
            insertBannerSegment()
        } else {
            loadBanners()
        }
    }

    private fun loadBanners() {
        val observable =
            viewModel.fetchHomeBanners("livestream", "noice_live_banner")
        observable.observe(viewLifecycleOwner) {
            when (it?.status) {
                ResourceStatus.LOADING, ResourceStatus.SUCCESS -> {
                    // LOADING is accepted too, so early emitted banners show before SUCCESS; empty
                    // lists leave the current banners in place.
                    if (it.data?.data.isNullOrEmpty()) return@observe
                    setBanners(it)
                }
                else -> {
                }
            }
        }
    }

    private fun loadSegments(isAppend: Boolean = false) {
        // A non-append load always restarts at page 1.
        if (!isAppend) page = 1
        val qp: MutableMap<String, String> = HashMap<String, String>()
        qp["page"] = "livestream"
        qp["offset"] = page.toString()
        qp["limit"] = pageSize.toString()
        // Captured now so results are tagged with the page they were requested for, even if
        // onLoadMore changes page meanwhile.
        val requestPage = page

        if (isDetached || isRemoving || !isAdded) {
            return
        }

        val observable =
            viewModel.fetchHomeSegments(
                HashMap(qp),
                "noice_live"
            )

        observable.observe(viewLifecycleOwner) {
            // keep only segments that have content
            it?.data?.data = it?.data?.data?.filter { it.content.isNullOrEmpty().not() }
            when (it?.status) {
                ResourceStatus.LOADING -> {
                    // Partial data while loading is applied; an empty interim result is ignored.
                    if (it.data?.data.isNullOrEmpty()) return@observe
                    applySegments(isAppend, requestPage, it)
                }
                ResourceStatus.SUCCESS -> {
                    if (it.data?.data.isNullOrEmpty()) {
                        // An empty success after content is shown is treated as the end of the
                        // list: no error view, no more paging.
                        if (segments.isNotEmpty()) {
                            hideErrorView()
                            adapter.setLoadMoreEnabled(false)
                        } else
                            showErrorView(it.message)
                        binding.swipeRefresh.isRefreshing = false
                        return@observe
                    }

                    applySegments(isAppend, requestPage, it)
                    binding.swipeRefresh.isRefreshing = false
                }
                else -> {
                    // Any other status shows the error view only when nothing is on screen.
                    showErrorState(it?.message)
                    binding.swipeRefresh.isRefreshing = false
                }
            }
        }
    }

    private fun setBanners(it: Resource<ApiResponse<List<HomeBanner>>>) {
        val data = it.data?.data
        if (data.isNullOrEmpty().not()) {
            banners.clear()
            banners.addAll(data!!)
            insertBannerSegment()
        } else {
            CacheUtils.instance.deleteCachedDBData("noice_book_banner")
        }
    }

    private fun showErrorState(message: String?) {
        if (segments.isEmpty()) {
            showErrorView(message)
        } else {
            hideErrorView()
        }
    }

    private fun applySegments(
        isAppend: Boolean,
        requestPage: Int,
        it: Resource<ApiResponse<List<HomeSegment>>>
    ) {
        // A missing meta resets totalCount to -1, removing the paging limit.
        totalCount = it.data?.meta?.totalCount ?: -1
        val data = it.data?.data

        data?.let { segments ->
            if (isAppend) {
                segments.forEach {
                    it.segmentPage = requestPage
                }
                adapter.setSegments(segments)
            } else {
                // On a fresh load the banner segment, if any, leads the new page.
                val items = ArrayList(segments)

                if (banners.isNotEmpty())
                    items.add(0, HomeSegment("banners", banners))
                items.forEach {
                    it.segmentPage = requestPage
                }
                // With cache present, old entries of the same page are dropped and the later pages
                // kept after the new items. Example: old tags 1,1,2 and a new page 1 of banner
                // plus 2 segments gives 1,1,1,2.
                if (it.wasCacheAvailable == true) {
                    this.segments.filter {
                        it.segmentPage == requestPage
                    }.forEach { segment->
                        this.segments.remove(segment)
                    }
                    //remove old elements of page
                    items.addAll(this.segments)
                    this.segments.clear()
                    this.segments.addAll(items)
                    adapter.notifyDataSetChanged()
                } else {
                    // Without cache, the adapter replaces its items through updateSegments.
                    adapter.updateSegments(items)
                }
            }

            hideErrorView()
        }
    }

    private fun hideErrorView() {
        binding.errorView.hide()
    }

    private fun setupViews() {
        binding.errorView.setBackToHomeVisibility(View.GONE)
        binding.swipeRefresh.setOnRefreshListener(this)
        binding.audioBookRecycler.layoutManager =
            CustomLLManager(ctx, RecyclerView.VERTICAL, false)

        // The fragment can outlive its view, so an existing adapter is kept and attached to the
        // new RecyclerView.
        if (!::adapter.isInitialized)
            adapter = SegmentAdapter(
                binding.audioBookRecycler,
                segments,
                this,
                "Live"
            )
        else {
            adapter.attachRecyclerView(binding.audioBookRecycler)
        }
        binding.audioBookRecycler.adapter = this.adapter

        binding.errorView.setOnReturnClick {
            // Retry reloads both segments and banners from scratch.
            loadContent(true)
        }
    }

    /**
     * Does nothing when the list is empty; the banner is then added by applySegments on the page 1
     * load.
     */
    private fun insertBannerSegment() {
        if (segments.isNotEmpty()) {
            // Removing the old "banners" entry keeps exactly one banner segment at index 0.
            val existing = segments.firstOrNull {
                it.id == "banners"
            }

            if (existing != null) {
                segments.remove(existing)
            }

            val segment = HomeSegment("banners", banners)
            // Tagged page 1 so a cached page 1 reload in applySegments replaces it instead of
            // duplicating it.
            segment.segmentPage = 1
            segments.add(0, segment)
            adapter.notifyDataSetChanged()
        }
    }

    private fun showErrorView(message: String?) {
        adapter.setLoadMoreEnabled(false)
        binding.errorView.handleError(
            message,
            screenName = "Home_Live",
            errorMessage = message
        )
    }

    private fun showLoader() {
        binding.errorView.showCustomView(R.layout.for_you_loader)
    }

    override fun onLoadMore(currentPage: Int, totalItemsCount: Int, view: RecyclerView?) {
        // Example: totalCount 10 and pageSize 4 give maxPages 3; a currentPage of 3 makes page 4,
        // so paging is disabled and no request is sent.
        page = currentPage + 1

        if (totalCount != -1) {
            val maxPages = ceil(totalCount.toDouble() / pageSize).toInt()
            if (maxPages < page) {
                adapter.setLoadMoreEnabled(false)
                return
            }
        }

        loadSegments(true)
    }

    override fun onRefresh() {
        // The full loader is shown only when there is nothing to display; otherwise the swipe
        // indicator is enough.
        loadContent(true, segments.isEmpty() && banners.isEmpty())
        EventBus.getDefault()
            .post(ActionEvent(null, 194))
    }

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

    override fun onDestroyView() {
        // Called before the view goes away so the adapter can restore scroll when reattached.
        adapter.requestScrollRestore()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        CoroutineScope(Dispatchers.Main).launch {
            // The first load (page 1) resets; a later resume with content takes the non-reset
            // path, which advances page and redraws.
            loadContent(
                reset = loading || page == 1,
                showLoader = loading || segments.isEmpty()
            )
        }
        val eventData = Bundle().apply {
            putString("screen_name", "Home_Live")
            putString("previousScreen", "Home")
        }
        AnalyticsTracker.logEventWithSession("screen_view", eventData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
