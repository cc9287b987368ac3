/*
 * Shows a paged list of radio home segments with a banner segment pinned at the top, loading both
 * through DashboardViewModel LiveData observed on the view lifecycle. onResume, pull-to-refresh,
 * the retry button and setPendingLoad all go through loadSegments, which either refetches page 1
 * or reuses the retained lists, and separately refetches or reinserts banners. fetchSegments sends
 * an offset/limit request and passes non-empty results to handleSegmentsResult, which appends on
 * load-more or rebuilds the list, merging by page when the response reports cached data. The
 * segments and banners lists live on the fragment, not the view, so they survive view recreation
 * and are redrawn through the reused SegmentAdapter.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.analytics.FirebaseAnalytics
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

class RadioHomeFragment : BaseFragment2(),
    BaseListAdapter.LoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

    // ===================== 🔹 PROPERTIES =====================
    private val segments: ArrayList<HomeSegment> = arrayListOf()
    /**
     * Kept so the "banners" pseudo-segment can be rebuilt at index 0 without another request.
     */
    private val banners: ArrayList<HomeBanner> = arrayListOf()

    private lateinit var binding: RadioHomeBinding
    lateinit var ctx: Context

    /**
     * One-based page counter shared by loadSegments, fetchSegments and onLoadMore.
     */
    private var page = 1
    private val pageSize = 4
    /**
     * -1 means the server gave no total, in which case onLoadMore keeps requesting pages.
     */
    private var totalItems = -1
    private val viewModel: DashboardViewModel by viewModels()
    private lateinit var adapter: SegmentAdapter
    /**
     * Set by setPendingLoad and cleared by loadSegments; while true, onResume refreshes from page
     * 1 with the loader shown.
     */
    private var loadPending = false

    // ===================== 🔹 LIFECYCLE =====================
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RadioHomeBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
    }

    override fun onResume() {
        super.onResume()
        // The first visit, or a pending load, refreshes from page 1; otherwise loadSegments reuses
        // the segments already held.
        CoroutineScope(Dispatchers.Main).launch {
            loadSegments(loadPending || page == 1, isLoaderVisible = loadPending || segments.isEmpty())
        }

        val screenViewBundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, "Home_Radio")
            putString("previousScreen", "Home")
        }
        AnalyticsTracker.logEventWithSession(FirebaseAnalytics.Event.SCREEN_VIEW, screenViewBundle)
    }

    override fun onDestroyView() {
        adapter.requestScrollRestore()
        super.onDestroyView()
    }

    // ===================== 🔹 RECYCLER SETUP =====================
    private fun setupRecycler() {
        binding.errorView.setBackToHomeVisibility(View.GONE)
        binding.radioRecycler.layoutManager = CustomLLManager(ctx, RecyclerView.VERTICAL, false)
        // The adapter outlives onDestroyView, so a recreated view reattaches it to the new
        // RecyclerView and keeps the loaded segments.
        if (!::adapter.isInitialized) {
            adapter = SegmentAdapter(binding.radioRecycler, segments, this, "Radio")
        } else {
            adapter.attachRecyclerView(binding.radioRecycler)
        }
        binding.radioRecycler.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener(this)

        // Uses the defaults, so it refetches only when nothing is loaded; otherwise it redraws
        // what is held.
        binding.errorView.setOnReturnClick { loadSegments() }
    }

    /**
     * Marks a load for the next onResume; loading immediately also clears the flag again inside
     * loadSegments.
     */
    fun setPendingLoad(shouldLoadNow: Boolean) {
        loadPending = true
        if (shouldLoadNow) loadSegments(isRefresh = true, isLoaderVisible = true)
    }

    // ===================== 🔹 LOAD MORE =====================
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
        this.page = page + 1
        // With totalItems 10 and pageSize 4 there are ceil(2.5) = 3 pages, so onLoadMore(2)
        // fetches page 3 but onLoadMore(3) asks for page 4 and turns load-more off.
        if (totalItems == -1 || ceil(totalItems / pageSize.toDouble()).toInt() >= this.page) {
            fetchSegments(true)
        } else {
            adapter.setLoadMoreEnabled(false)
        }
    }

    // ===================== 🔹 REFRESH =====================
    override fun onRefresh() {
        // The full-screen loader appears only when nothing is on screen; otherwise the swipe
        // indicator is the only progress shown.
        val showLoader = segments.isEmpty() && banners.isEmpty()
        loadSegments(isRefresh = true, isLoaderVisible = showLoader)
        EventBus.getDefault().post(ActionEvent(null, 194))
    }

    // ===================== 🔹 LOAD SEGMENTS & BANNERS =====================
    private fun loadSegments(isRefresh: Boolean = false, isLoaderVisible: Boolean = true) {
        loadPending = false

        // The else branch makes no request: it advances page and redraws the retained list.
        if (isRefresh || segments.isEmpty()) {
            if (isLoaderVisible) {
                showLoader()
            }
            fetchSegments()
        } else {
            page++
            adapter.notifyDataSetChanged()
            hideLoader()
        }

        // Held banners are reinserted rather than refetched unless this is a refresh.
        if (isRefresh || banners.isEmpty()) {
            observeBanners()
        } else {
            insertBannersSegment()
        }
    }

    private fun fetchSegments(isLoadMore: Boolean = false) {
        // Returns early without a view, since viewLifecycleOwner is needed below.
        if (isDetached || isRemoving || !isAdded) return
        if (!isLoadMore) {
            page = 1
        }

        // "offset" carries the page number, not an item offset.
        val requestData = hashMapOf(
            "page" to "radio",
            "offset" to page.toString(),
            "limit" to pageSize.toString()
        )
        // Captured so every emission tags its segments with the page it requested, even if page
        // changes before the response arrives.
        val requestedPage = page
        viewModel.fetchHomeSegments(requestData, "radio").observe(viewLifecycleOwner) { response ->
            response?.data?.data = response?.data?.data?.filter { !it.content.isNullOrEmpty() }
            // Segments without content were dropped above, so a page holding only empty segments
            // counts as empty here.
            when (response?.status) {
                ResourceStatus.LOADING -> {
                    // A LOADING emission that already carries segments is rendered before the
                    // final result.
                    if (!response.data?.data.isNullOrEmpty()) {
                        handleSegmentsResult(isLoadMore, requestedPage, response)
                    }
                }

                ResourceStatus.SUCCESS -> {
                    if (!response.data?.data.isNullOrEmpty()) {
                        handleSegmentsResult(isLoadMore, requestedPage, response)
                    } else if (segments.isNotEmpty()) {
                        hideLoader()
                        adapter.setLoadMoreEnabled(false)
                    } else {
                        showError(response.message)
                    }
                    binding.swipeRefresh.isRefreshing = false
                }

                else -> {
                    // Failure or a null status keeps existing content and only shows the error
                    // view when the list is empty.
                    handleSegmentsError(response?.message)
                    binding.swipeRefresh.isRefreshing = false
                }
            }
        }
    }

    private fun handleSegmentsResult(isLoadMore: Boolean, pageNumber: Int, response: Resource<ApiResponse<List<HomeSegment>>>) {
        // A response without totalCount resets the limit, so onLoadMore stops checking the bound.
        totalItems = response.data?.meta?.totalCount ?: -1
        response.data?.data?.let { newSegments ->
            when {
                isLoadMore -> {
                    // Tagged with their page so a later cached reload of that page can replace
                    // them.
                    newSegments.forEach { segment ->
                        segment.segmentPage = pageNumber
                    }
                    adapter.appendSegments(newSegments)
                }

                else -> {
                    val segmentsWithBanners = ArrayList(newSegments)
                    if (banners.isNotEmpty()) {
                        segmentsWithBanners.add(0, HomeSegment("banners", banners))
                    }
                    segmentsWithBanners.forEach { segment ->
                        segment.segmentPage = pageNumber
                    }
                    // Existing entries of the same page, including the banner entry tagged page 1,
                    // are removed, then the new ones go first; held pages [A,B] on 1 and [C] on 2
                    // plus a new page 1 of [A2,B2] give [banners, A2, B2, C].
                    if (response.wasCacheAvailable == true) {
                        val toReplaceSegments = segments.filter { segment ->
                            segment?.segmentPage == pageNumber
                        }
                        toReplaceSegments.forEach {
                            segments.remove(it)
                        }
                        segmentsWithBanners.addAll(segments)
                        segments.clear()
                        segments.addAll(segmentsWithBanners)
                        adapter.notifyDataSetChanged()
                    } else {
                        // Without a cache flag the adapter replaces its whole list.
                        adapter.replaceSegments(segmentsWithBanners)
                    }
                }
            }
            // Runs only when the response had a data list.
            hideLoader()
        }
    }

    private fun handleSegmentsError(message: String?) {
        if (segments.isEmpty()) showError(message)
        else hideLoader()
    }

    private fun observeBanners() {
        if (isDetached || isRemoving || !isAdded) return

        val bannerLiveData: LiveData<Resource<ApiResponse<List<HomeBanner>>>> =
            viewModel.fetchHomeBanners("radio", "radio_banner")
        bannerLiveData.observe(viewLifecycleOwner) { response ->
            when (response?.status) {
                // LOADING emissions that carry banners are applied as well, so banners can appear
                // before the request finishes.
                ResourceStatus.LOADING, ResourceStatus.SUCCESS -> {
                    if (!response.data?.data.isNullOrEmpty()) applyBanners(response)
                }

                else -> {}
            }
        }
    }

    private fun applyBanners(response: Resource<ApiResponse<List<HomeBanner>>>) {
        val data = response.data?.data
        if (!data.isNullOrEmpty()) {
            banners.clear()
            banners.addAll(data)
            insertBannersSegment()
        } else {
            CacheUtils.deleteCachedDBData("radio_banner")
        }
    }

    private fun insertBannersSegment() {
        // With no segments yet the banners wait for handleSegmentsResult to prepend them; any old
        // banner entry is removed first so only one exists.
        if (segments.isNotEmpty()) {
            segments.firstOrNull { it?.id == "banners" }?.let(segments::remove)
            segments.add(0, HomeSegment("banners", banners).apply { segmentPage = 1 })
            adapter.notifyDataSetChanged()
        }
    }

    // ===================== 🔹 MANAGE LOADERS & ERRORS =====================
    private fun showLoader() {
        binding.errorView.showCustomView(R.layout.for_you_loader)
    }

    private fun hideLoader() {
        binding.errorView.hide()
    }

    private fun showError(message: String?) {
        // Stops paging so scrolling doesn't trigger requests while the error view is shown.
        adapter.setLoadMoreEnabled(false)
        binding.errorView.handleError(message, screenName = "Home_Radio", errorMessage = message)
    }
}
