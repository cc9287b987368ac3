/*
 * Shows a vertical list of audio series home segments, with a banner row on top, fetched four
 * segments per page. refresh either redraws the segments and banners already in memory or fetches
 * them through DashboardViewModel. loadSegments and loadBanners observe resources whose LOADING
 * and SUCCESS emissions both feed onSegmentsLoaded and onBannersLoaded. The segments list is
 * passed to SegmentAdapter's constructor, and in-place edits to it are followed by
 * notifyDataSetChanged. onLoadMore moves page forward and stops paging once totalCount shows that
 * no pages remain.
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

class AudioSeriesHomeFragment : BaseFragment(), BaseListAdapter.LoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

    private lateinit var binding: AudioSeriesHomeBinding
    lateinit var ctx: Context
    private lateinit var adapter: SegmentAdapter


    private val viewModel: DashboardViewModel by viewModels()
    private val segments = ArrayList<HomeSegment>()
    private val banners = ArrayList<HomeBanner>()
    /**
     * One-based page number, sent to the server as the offset parameter.
     */
    private var page = 1
    private val pageSize = 4
    /**
     * Stays -1 while the total is unknown, and onLoadMore then keeps requesting pages.
     */
    private var totalCount = -1
    private var loading = false
    /**
     * Any existing "banners" entry is removed before a new one is put at index 0, so repeated
     * calls never leave two banner rows. Nothing happens while segments is empty, because
     * onSegmentsLoaded adds the banner row itself when the first page arrives.
     */
    private fun insertBannerSegment() {
        if (isDetached || isRemoving) return

        if (segments.isNotEmpty()) {

            segments.firstOrNull { it.id == "banners" }?.let { segments.remove(it) }

            val bannerSegment = HomeSegment("banners", banners)
            bannerSegment.segmentPage = 1

            segments.add(0, bannerSegment)
            adapter.notifyDataSetChanged()
        }
    }
    companion object {}
    private fun loadBanners() {

        viewModel.fetchHomeBanners("audioseries", "home_audio_series_banner")
            .observe(viewLifecycleOwner) {
                // A LOADING emission that already carries banners is drawn like SUCCESS, so the
                // banner row may be rebuilt twice for one request.
                if (it != null) when (it.status) {
                    ResourceStatus.LOADING, ResourceStatus.SUCCESS -> {
                        if (!it.data?.data.isNullOrEmpty()) {
                            onBannersLoaded(it)
                        }
                    }

                    else -> {}
                }
            }
    }

    private fun loadSegments(reset: Boolean = false) {

        // The flag is inverted from its name: false (the default, used by refresh) restarts at
        // page 1 and merges with the banner row, while true (used by onLoadMore) keeps the page
        // set by the caller and appends the batch with adapter.addItems.
        if (!reset)
            page = 1
        val params = HashMap<String, String>()
        params["page"] = "audioseries"
        params["offset"] = page.toString()
        params["limit"] = pageSize.toString()

        // Captured before observing so that every later emission tags its segments with the page
        // that was requested, even if onLoadMore changes page in the meantime.
        val loadingPage = page
        if (isDetached || isRemoving || !isAdded) return
        viewModel.fetchHomeSegments(
            params,
            "home_audio_series"
        ).observe(viewLifecycleOwner) {
            // Segments with no content are dropped before the status is checked. If the cast
            // fails, data becomes null and is treated as an empty result.
            it?.data?.data = (it?.data?.data?.filter { it.content?.isNotEmpty() == true
            } as? ArrayList<HomeSegment>)
            when (it?.status) {
                ResourceStatus.LOADING -> {
                    if (!it.data?.data.isNullOrEmpty()) {
                        onSegmentsLoaded(reset, loadingPage, it)
                    }
                }

                ResourceStatus.SUCCESS -> {
                    if (!it.data?.data.isNullOrEmpty()) {
                        onSegmentsLoaded(reset, loadingPage, it)

                    } else if (segments.isNotEmpty()) {

                        hideLoader()
                        adapter.setLoadMoreEnabled(false)

                    } else {
                        showErrorView(it.message)
                    }
                    binding.swipeRefresh.isRefreshing = false

                }

                else -> {
                    onError(it?.message)

                    binding.swipeRefresh.isRefreshing = false

                }
            }
        }
    }

    /**
     * loadingFromBg forces a fetch. Otherwise, when segments already exist, the current list is
     * only redrawn and no request is made.
     */
    private fun refresh(
        loadingFromBg: Boolean = false,
        showShimmerLoader: Boolean = true
    ) {
        if (!isRemoving && !isDetached && isAdded) {

            loading = false
            if ((!loadingFromBg && segments.isNotEmpty())) {

                page++
                adapter.notifyDataSetChanged()
                hideLoader()

            } else {
                if (showShimmerLoader) {
                    showLoader()
                }
                loadSegments()
            }

            // Banners follow the same rule: reuse the ones in memory unless a background reload
            // was asked for.
            if ((!loadingFromBg && banners.isNotEmpty())) {
                insertBannerSegment()
            } else {
                loadBanners()
            }
        }
    }


    private fun onBannersLoaded(it: Resource<ApiResponse<List<HomeBanner>>>) {
        it.data?.data?.takeIf { it.isNotEmpty() }
            ?.let {
                banners.clear()
                banners.addAll(it)
                insertBannerSegment()
            } ?: run {
            CacheUtils.instance.deleteCachedDBData("home_audio_series_banner")
        }
    }

    /**
     * With a cached result, only the segments tagged with loadingPage are replaced and the other
     * pages are kept after the new batch. Example: segments hold a banner row and items tagged 1
     * plus items tagged 2; a fresh page 1 result removes every item tagged 1, including the old
     * banner row, then prepends the new banner and the new items, leaving the page 2 items after
     * them.
     */
    private fun onSegmentsLoaded(
        reset: Boolean,
        loadingPage: Int,
        it: Resource<ApiResponse<List<HomeSegment>>>
    ) {

        // Read again on every emission, falling back to -1 when meta is missing.
        totalCount = it.data?.meta?.totalCount ?: -1
        it.data?.data?.let { data ->
            if (reset) {
                data.forEach {
                    it.segmentPage = loadingPage
                }
                adapter.addItems(data)
            } else {

                val bannerData = ArrayList<HomeSegment>(data)
                //insert banner as first item
                if (banners.isNotEmpty()) {
                    val bannerSegment = HomeSegment("banners", banners)
                    bannerData.add(0, bannerSegment)
                }
                bannerData.forEach {
                    it.segmentPage = loadingPage
                }
                if (it.wasCacheAvailable == true) {
                    var pageSegments = ArrayList<HomeSegment>()
                    segments.forEach { segment ->
                        if (segment.segmentPage == loadingPage)
                            pageSegments.add(segment)
                    }
                    pageSegments.forEach {
                        segments.remove(it)
                    }
                    bannerData.addAll(segments)
                    segments.clear()
                    segments.addAll(bannerData)
                    adapter.notifyDataSetChanged()

                } else {
                    // Without a cache, the whole batch, banner row included, is handed to
                    // adapter.updateItems.
                    adapter.updateItems(bannerData)
                }
            }
            hideLoader()
        }
    }

    private fun hideLoader() {
        binding.errorView.hide()
    }

    private fun showLoader() {
        binding.errorView.showCustomView(R.layout.for_you_loader)
    }

    private fun setupViews() {
        binding.errorView.setBackToHomeVisibility(View.GONE)

        binding.swipeRefresh.setOnRefreshListener(this)
        binding.audioSeriesRecycler.layoutManager =CustomLLManager(ctx, RecyclerView.VERTICAL,false)
        // The adapter outlives the view because it is a field of the fragment, so after a view is
        // recreated it is attached to the new RecyclerView instead of being built again.
        if (!this::adapter.isInitialized) {
            adapter = SegmentAdapter(
                binding.audioSeriesRecycler,
                segments,
                this, "Audioseries"
            )
        } else {
            adapter.attachTo(binding.audioSeriesRecycler)
        }

        binding.audioSeriesRecycler.adapter = adapter

        binding.errorView.setOnReturnClick {
            refresh()
        }

    }

    private fun showErrorView(message: String?) {
        adapter.setLoadMoreEnabled(false)
        binding.errorView.handleError(message, screenName = "Home_Audioseries", errorMessage = message)
    }

    private fun onError(message: String?) {
        if (segments.isEmpty())
            showErrorView(message)
        else {
            hideLoader()
        }
    }


    /**
     * Example: totalCount 10 with pageSize 4 gives ceil(2.5) = 3 pages. A currentPage of 3 sets
     * page to 4, which is more than 3, so load-more is turned off. A currentPage of 2 sets page to
     * 3 and loads it in append mode.
     */
    override fun onLoadMore(
        currentPage: Int,
        totalItemsCount: Int,
        view: RecyclerView?
    ) {
        page = currentPage + 1
        if (totalCount != -1) {
            val totalPages = ceil(totalCount / pageSize.toDouble()).toInt()
            if (totalPages < page)
                adapter.setLoadMoreEnabled(false)
            else
                loadSegments(true)
        } else {

            loadSegments(true)
        }

    }

    override fun onRefresh() {
        // Always reloads from the server, and shows the shimmer loader only when nothing is on
        // screen yet.
        refresh(true, segments.isEmpty() && banners.isEmpty())
      
        EventBus.getDefault().post(ActionEvent(null, 194))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding =  AudioSeriesHomeBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {

        adapter.requestScrollRestore()

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Launched on the main dispatcher, so refresh runs after onResume has returned. On the
        // first resume page is 1, which forces a fetch, and the shimmer is shown while segments is
        // still empty.
        CoroutineScope(Dispatchers.Main).launch {
            refresh(loading || page == 1, loading || segments.isEmpty())
        }
        // Each resume logs a screen_view event naming this screen and the Home screen before it.
        val bundle = Bundle()
        bundle.putString("screen_name", "Home_Audioseries")
        bundle.putString("previousScreen", "Home")
        AnalyticsTracker.logEventWithSession("screen_view", bundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }


}
