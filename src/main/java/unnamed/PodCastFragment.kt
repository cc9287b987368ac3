/*
 * Shows a podcast home feed as a RecyclerView of segments, fetched four per page, with a banner
 * segment kept at the top. loadContent decides whether to fetch segments and banners or reuse what
 * homeSegments and homeBanners already hold. loadSegments and loadBanners observe view-model
 * results whose LOADING and SUCCESS emissions can both carry data, and handleSegmentResult merges
 * segment data into the list the adapter shares. onLoadMore pages forward until totalSegments is
 * exhausted, while swipe refresh and onResume re-enter through loadContent. binding and adapter
 * are set in onCreateView and onViewCreated and must exist before any loading runs.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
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

class PodCastFragment : BaseFragment6(), LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private val viewModel by viewModels<DashboardViewModel>()
    /**
     * Set by markPendingRefresh and read in onResume to force a full reload with the loader;
     * loadContent clears it.
     */
    private var loading: Boolean = false
    /**
     * This same instance is passed to SegmentAdapter in setupViews, so in-place edits followed by
     * notifyDataSetChanged are what the adapter shows.
     */
    private val homeSegments: ArrayList<HomeSegment> = ArrayList()
    private val homeBanners: ArrayList<HomeBanner> = ArrayList()

    private lateinit var binding: PodcastBinding
    private lateinit var adapter: SegmentAdapter
    private lateinit var ctx: Context

    /**
     * -1 means the total is unknown, and onLoadMore then keeps paging without a count limit.
     */
    private var totalSegments = -1
    private var page = 1
    private val pageSize = 4

    fun loadContent(force: Boolean = false, showShimer: Boolean = true) {
        if (!isRemoving && !isDetached && isAdded) {

            loading = false
            // When segments are already held and no force is asked, no fetch is made and the held
            // list is just redrawn.
            if (force || homeSegments.isEmpty()) {
                if (showShimer) {
                    showLoader()
                }
                loadSegments()
            } else {
                page++
                adapter.notifyDataSetChanged()
                hideLoader()
            }

            // Banners are fetched only on force or when none are held; otherwise the held banners
            // are reinserted as the top segment.
            if (force || homeBanners.isEmpty()) {
                loadBanners()
            } else {
                addBannerSegment()
            }

        }
    }

    private fun loadBanners() {
        viewModel.fetchHomeBanners("podcast", "podcast_banner").observe(viewLifecycleOwner,
            Observer {
                if (it == null)
                    return@Observer
                when (it.status) {
                    // LOADING is handled like SUCCESS, so data carried by a loading emission is
                    // shown before the final result arrives.
                    ResourceStatus.LOADING, ResourceStatus.SUCCESS -> {
                        if (it.data?.data != null && !it.data?.data.isNullOrEmpty())
                            handleBannerResult(it)
                    }
                    else -> {}
                }
            })
    }

    /**
     * append false restarts from page 1. The offset parameter carries the page number, not an item
     * index: page 3 sends offset "3" and limit "4".
     */
    private fun loadSegments(append: Boolean = false) {
        if (!append) {
            page = 1
        }

        val param = HashMap<String, String>()
        param["page"] = "podcast"
        param["offset"] = page.toString() + ""
        param["limit"] = pageSize.toString() + ""
        // Captured so the observer tags segments with the page it asked for, even if page changes
        // before the response arrives.
        val thisPage = page

        if (!isDetached && !isRemoving && isAdded) {
            viewModel.fetchHomeSegments(param, "podcast")
                .observe(viewLifecycleOwner, Observer {
                    if (it == null) {
                        handleSegmentsError(null)
                        binding.swipeRefresh.isRefreshing = false
                        return@Observer
                    }
                    // Segments with null or empty content are dropped, and the filtered list is
                    // written back so handleSegmentResult sees only it.
                    val list = it.data?.data?.filter { segment -> !segment.content.isNullOrEmpty() }
                    it.data?.data = list

                    when (it.status) {
                        ResourceStatus.LOADING -> {
                            if (!list.isNullOrEmpty())
                                handleSegmentResult(append, thisPage, it)
                        }
                        ResourceStatus.SUCCESS -> {
                            when {
                                !list.isNullOrEmpty() -> handleSegmentResult(append, thisPage, it)
                                // An empty success while segments are already shown is treated as
                                // the end of the feed: paging stops and no error view appears.
                                homeSegments.isNotEmpty() -> {
                                    hideLoader()
                                    adapter.setLoadMoreEnabled(false)
                                }
                                else -> showError(it.message)
                            }
                            binding.swipeRefresh.isRefreshing = false
                        }
                        else -> {
                            handleSegmentsError(it.message)
                            binding.swipeRefresh.isRefreshing = false
                        }
                    }
                })
        }
    }

    private fun handleBannerResult(it: Resource<ApiResponse<List<HomeBanner>>>) {
        if (it.data?.data != null && !it.data?.data.isNullOrEmpty()) {
            homeBanners.clear()
            homeBanners.addAll(it.data?.data!!)
            addBannerSegment()
        } else {
            CacheUtils.deleteCachedDBData("podcast_banner")
        }
    }

    /**
     * The error view appears only when there is nothing to show; otherwise the current list stays
     * visible.
     */
    private fun handleSegmentsError(msg: String?) = if (homeSegments.isEmpty()) {
        showError(msg)
    } else {
        hideLoader()
    }

    private fun handleSegmentResult(append: Boolean, thisPage: Int, it: Resource<ApiResponse<List<HomeSegment>>>) {

        val meta = it.data?.meta
        // A response without totalCount resets the limit to unknown.
        totalSegments = meta?.totalCount ?: -1
        val data = it.data?.data

        if (data != null) {
            if (append) {
                data.let { list ->
                    list.forEach { segment -> segment.segmentPage = thisPage }
                    adapter.replaceSegments(list)
                }
            } else {
                // First-page results get the banner segment prepended when banners are held, and
                // every item is tagged with thisPage.
                val list = ArrayList(data)
                if (homeBanners.isNotEmpty())
                    list.add(0, HomeSegment("banners", homeBanners))
                list.forEach { segment -> segment.segmentPage = thisPage }

                // Example: held [banner(1), A(1), B(1), C(2)] and fresh page 1 [A', B'] with
                // banners held; the page-1 items are removed leaving [C], giving [banner, A', B',
                // C].
                if (it.wasCacheAvailable == true) {
                    // replace the segments already shown for this page with the fresh ones
                    val outdatedSegments = homeSegments.filter { item -> item.segmentPage == thisPage }
                    for (outdatedSegment in outdatedSegments) {
                        homeSegments.remove(outdatedSegment)
                    }
                    list.addAll(homeSegments)
                    homeSegments.clear()
                    homeSegments.addAll(list)
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.submitSegments(list)
                }
            }
            hideLoader()
        }
    }

    private fun hideLoader() {
        binding.errorView.hide()
    }

    private fun setupViews() {
        binding.errorView.setBackToHomeVisibility(View.GONE)
        binding.swipeRefresh.setOnRefreshListener(this)
        binding.podcastRecycler.layoutManager =
            CustomLLManager(ctx, RecyclerView.VERTICAL, false)
        // The adapter and its list outlive the view, so a re-created view reattaches the existing
        // adapter and shows the held segments at once.
        if (!::adapter.isInitialized) {
            adapter = SegmentAdapter(binding.podcastRecycler, homeSegments, this, "Podcast")
        } else {
            adapter.attachRecyclerView(binding.podcastRecycler)
        }
        binding.podcastRecycler.adapter = adapter
        binding.errorView.setOnReturnClick {
            loadContent()
        }
    }

    /**
     * With lazyLoad false, only the flag is set and onResume performs the forced reload.
     */
    fun markPendingRefresh(lazyLoad: Boolean) {
        loading = true
        if (lazyLoad)
            loadContent(true, true)
    }

    /**
     * Requires at least one segment so the banner never appears alone; the old banner segment is
     * removed first so it is replaced rather than duplicated.
     */
    private fun addBannerSegment() {
        if (!isDetached && !isRemoving && homeSegments.isNotEmpty()) {
            val homeSegment = homeSegments.find { it.id == "banners" }
            if (homeSegment != null)
                homeSegments.remove(homeSegment)

            val bannerSegment = HomeSegment("banners", homeBanners)
            // Tagged page 1 so a later page-1 result that came from cache treats it as outdated
            // and replaces it.
            bannerSegment.segmentPage = 1
            homeSegments.add(0, bannerSegment)
            adapter.notifyDataSetChanged()
        }
    }

    private fun showError(msg: String?) {
        adapter.setLoadMoreEnabled(false)
        binding.errorView.handleError(msg, null, "Home_Podcast", msg)
    }

    private fun showLoader() {
        binding.errorView.showCustomView(R.layout.for_you_loader)
    }

    /**
     * Example: currentPage 3 gives page 4; with totalSegments 10 and pageSize 4, ceil(2.5) is 3
     * pages, and since 3 is below 4 paging is turned off.
     */
    override fun onLoadMore(currentPage: Int, totalItemsCount: Int, view: RecyclerView) {
        page = currentPage + 1
        if (totalSegments != -1) {
            val availablePages = ceil(totalSegments.toDouble() / pageSize).toInt()
            if (availablePages < page) {
                adapter.setLoadMoreEnabled(false)
                return
            }
        }
        loadSegments(true)
    }

    override fun onRefresh() {
        // The full loader is shown only when nothing is held; over existing content only the swipe
        // spinner shows.
        loadContent(true, homeSegments.isEmpty() && homeBanners.isEmpty())
        EventBus.getDefault().post(ActionEvent(null, 194))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = PodcastBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        // Called before the view is torn down so the adapter can restore the scroll position when
        // it is reattached.
        adapter.requestScrollRestore()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Forces a reload when a refresh is pending or the feed is still on page 1, and shows the
        // loader only if one is pending or no segments are held.
        CoroutineScope(Dispatchers.Main).launch {
            loadContent(loading || page == 1, loading || homeSegments.isEmpty())
        }
        AnalyticsUtil.sendEvent("screen_view", Bundle().apply {
            putString("screen_name", "Home_Podcast")
            putString("previousScreen", "Home")
        })
    }

    companion object
}
