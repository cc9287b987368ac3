package unnamed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amplitude.experiment.Variant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import noice.app.R
import noice.app.layoutmanagers.CustomLLManager
import noice.app.modules.dashboard.model.HomeBanner
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.dashboard.viewmodel.DashboardViewModel
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.ceil

class HomeForYouFragment : BaseFragment(),
    BaseListAdapter.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    lateinit var binding: ForYouBinding
    private lateinit var ctx: Context

    private val viewModel by viewModels<DashboardViewModel>()
    private lateinit var adapter: SegmentAdapter

    private var page = 1
    private val pageSize = 4

    private var segments: ArrayList<HomeSegment> = ArrayList()
    private var banners: ArrayList<HomeBanner> = ArrayList()

    private var totalSegments = -1
    private var reviewDialog: RatingDialogFragment? = null

    private var notificationPermission: PermissionRequester? = null
    private val permissions = arrayListOf("android.permission.POST_NOTIFICATIONS")

    private var trendingVariant: Variant? = null
    private var episodeBaruVariant: Variant? = null
    private var dadVsPdskVariant: Variant? = null
    private var lanjutDengerinVariant: Variant? = null

    /**
     * Refresh process and load content
     * @param isRefresh refresh triggered by user or auto
     * @param showLoading to show loading for auto refresh
     */
    private fun reloadContent(isRefresh: Boolean = false, showLoading: Boolean = true) {
        /**
         * Content already loaded. Advance the page and show it again
         */
        if (!isRefresh && segments.isNotEmpty()) {
            page++
            adapter.notifyDataSetChanged()
            hideLoader()
        } else {
            /**
             * fresh request or refresh case, show loader only when required and load from API
             */
            if (showLoading) showLoader()
            loadSegments()
        }
        /**
         * Banners are not paginated. Reuse the loaded banners unless this is a refresh
         */
        if (!isRefresh && banners.isNotEmpty()) {
            insertBannerSegment()
        } else {
            loadBanners()
        }
        /**
         * Check review app for intended time.
         */
        if (PrefUtils.isReviewEligible() && !PrefUtils.hasReviewed()) {
            checkReviewApp()
        }
    }

    /**
     * Load banners from API
     */
    private fun loadBanners() {
        // Observing viewLifecycleOwner needs an added fragment with a view. The same guard
        // protects each API call.
        if (!isDetached && !isRemoving && isAdded) {
            // Banners are applied on LOADING as well, so a cached list shows before the network
            // result arrives.
            viewModel.fetchHomeBanners("home", "home_banner").observe(viewLifecycleOwner) {
                when (it?.status) {
                    ResourceStatus.LOADING, ResourceStatus.SUCCESS -> {
                        it.data?.data?.let { list ->
                            if (list.isNotEmpty()) updateBanners(list)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Load segments data from API
     * @param reset false starts again from page 1, true loads the current next page
     */
    private fun loadSegments(reset: Boolean = false) {
        if (!isDetached && !isRemoving && isAdded) {

            // Any call without `reset` is a first-page load, so pagination restarts at 1. Only
            // onLoadMore passes true to keep the advanced page.
            if (!reset) page = 1

            // Copy the page now, because onLoadMore can change `page` before this observer fires.
            // The response must be tagged with the page it was requested for.
            val currentPage = page
            val params = HashMap<String, String>()
            params["page"] = "home"
            params["offset"] = page.toString()
            params["limit"] = pageSize.toString()
            // `?.value.toString()` on a null variant sends the text "null", not an empty value.
            val variant1 = mapOf(
                "experimentName" to "trending-episodes",
                "variant" to trendingVariant?.value.toString()
            )
            val variant2 = mapOf(
                "experimentName" to "episode-baru", "variant" to episodeBaruVariant?.value.toString()
            )
            val variant3 = mapOf(
                "experimentName" to "dad-vs-pdsk",
                "variant" to dadVsPdskVariant?.value.toString()
            )
            val variant4 = mapOf(
                "experimentName" to "lanjut-dengerin",
                "variant" to lanjutDengerinVariant?.value.toString()
            )
            // With no stored Firebase variant, the quick-picks entry falls back to its default
            // name and variant "a".
            val quickPickExperimentName =
                PrefUtils.getFirebaseVariant()?.experimentName ?: "quick-picks-experiment"
            val quickPickexperimentVariant = PrefUtils.getFirebaseVariant()?.variant ?: "a"
            val experimentQuickPicks = mapOf(
                "experimentName" to quickPickExperimentName, "variant" to quickPickexperimentVariant
            )
            val experiments = ArrayList<Map<String, String>>()
            experiments.add(variant1)
            experiments.add(variant2)
            experiments.add(variant3)
            experiments.add(variant4)
            experiments.add(experimentQuickPicks)
            // All five experiment entries are sent as one JSON array under the "experiment" key.
            params["experiment"] = AppUtils.toJson(experiments)

            viewModel.fetchHomeSegments(
                params, "buat_kamu", binding.swipeRefresh.isRefreshing
            ).observe(viewLifecycleOwner) { response ->

                response?.data?.data = response?.data?.data?.filter {
                    if (!it.content.isNullOrEmpty()) {
                        true
                    } else {
                        it.viewOptions?.viewType == "livestream" &&  PrefUtils.getUser()?.meta?.live?.canCreateLiveRoom == true
                    }
                }

                when (response?.status) {
                    // LOADING may carry cached data. It is rendered early, and the empty case is
                    // left to SUCCESS or the error branch.
                    ResourceStatus.LOADING -> {
                        // Segment updates run on the main thread through handleSegmentResponse.
                        if (!response.data?.data.isNullOrEmpty()) handleSegmentResponse(
                            reset, currentPage, response
                        )
                    }

                    ResourceStatus.SUCCESS -> {
                        if (!response.data?.data.isNullOrEmpty()) {
                            // A missing totalCount falls back to -1, which turns off the
                            // end-of-list check in onLoadMore.
                            totalSegments = response.data?.meta?.totalCount ?: -1
                            handleSegmentResponse(reset, currentPage, response)
                        } else {
                            // An empty page after content is already on screen means the end of
                            // the list: paging stops instead of showing an error.
                            if (segments.isNotEmpty()) {
                                hideLoader()
                                adapter.setLoadMoreEnabled(false)
                            } else {
                                showError(response.message)
                            }
                        }
                        // The swipe spinner is stopped on both success and failure, but not while
                        // LOADING.
                        binding.swipeRefresh.isRefreshing = false
                    }

                    else -> {
                        handleLoadError(response?.message)
                        binding.swipeRefresh.isRefreshing = false
                    }
                }
            }
        }
    }

    /**
     * Add banners in adapter
     * @param list banner list to set
     */
    private fun updateBanners(list: List<HomeBanner>?) {
        if (!list.isNullOrEmpty()) {
            banners = list.toMutableList() as ArrayList<HomeBanner>
            insertBannerSegment()
        } else {
            // An empty or missing banner list removes the cached "home_banner" data.
            CacheUtils.deleteCachedDBData("home_banner")
        }
        hideLoader()
    }

    /**
     * Handle segments data after success from API
     * @param reset true when the response is a further page
     * @param currentPage page already loaded or requested
     * @param response response data parsed
     */
    private fun handleSegmentResponse(
        reset: Boolean, currentPage: Int, response: Resource<ApiResponse<List<HomeSegment>>>
    ) {
        /**
         * Update the list on the main thread
         */
        CoroutineScope(Dispatchers.Main).launch {
            response.data?.data?.let {
                if (reset) {
                    /**
                     * Further page: tag its segments with the page number
                     */
                    it.forEach { segment -> segment.segmentPage = currentPage }
                    /**
                     * hand them to the adapter
                     */
                    adapter.addItems(it)
                } else {
                    /**
                     * First page: build the page data with banners on top
                     */
                    val pageData = ArrayList<HomeSegment>(it)
                    // The banner row is prepended here too. It is tagged with the same page as the
                    // others, so a cached-page swap replaces it instead of duplicating it.
                    if (banners.isNotEmpty()) pageData.add(0, HomeSegment("banners", banners))
                    /**
                     * Set the page number for all segment's items.
                     */
                    pageData.forEach { segment ->
                        segment.segmentPage = currentPage
                    }
                    // With a cached copy already shown, only the segments of this page are swapped
                    // out and the other pages keep their order after it. Without cache the adapter
                    // list is replaced outright.
                    if (response.wasCacheAvailable == true) {
                        /**
                         * find same page segments in adapter and remove it. and add new segments at
                         * location 0
                         */
                        val filteredSegments = segments.filter { segment ->
                            segment?.segmentPage == currentPage
                        }
                        segments.removeAll(filteredSegments.toSet())
                        pageData.addAll(segments)
                        /**
                         * Set arraylist segments and notify it to adapter to bring changes there
                         */
                        segments.clear()
                        segments.addAll(pageData)
                        adapter.notifyDataSetChanged()
                    } else {
                        adapter.replaceItems(pageData)
                    }
                }
            }
            /**
             * Always hide the loader
             */
            hideLoader()
        }
    }

    /**
     * hide loader on the screen
     */
    private fun hideLoader() {
        binding.errorView.hide()
    }

    /**
     * setup views after viewCreated
     */
    private fun setupViews() {

        binding.errorView.setBackToHomeVisibility(View.GONE)
        binding.swipeRefresh.setOnRefreshListener(this)
        binding.forYouRecycler.layoutManager = CustomLLManager(ctx, RecyclerView.VERTICAL, false)
        /**
         * Check whether adapter is not initialized before initialize else attach it with the
         * recyclerView to set same cache.
         */
        if (!::adapter.isInitialized) {
            adapter = SegmentAdapter(
                binding.forYouRecycler, segments, this, "ForYou_Page", notificationPermission
            )
        } else {
            adapter.attachTo(binding.forYouRecycler)
        }
        binding.forYouRecycler.itemAnimator = null
        binding.forYouRecycler.setHasFixedSize(true)
        binding.forYouRecycler.adapter = adapter
        /**
         * handle retry button
         */
        binding.errorView.setOnReturnClick {
            // Retry is a full refresh, so pagination restarts at page 1.
            reloadContent(true)
        }
        /**
         * track segment visibility in the viewport
         */
        SegmentViewportTracker(
            binding.forYouRecycler, segments, "ForYou_Page"
        ).startTracking()
        /**
         * Request notification permission when allowed and not yet granted
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PrefUtils.shouldRequestNotificationPermission()) {
            // `== false` means a null requester never asks for permission.
            if (notificationPermission?.allPermissionsGranted() == false) notificationPermission?.requestNextPermission()
        }
    }

    /**
     * Refresh for page 1 while keeping the last player state
     */
    fun refreshAfterLogin() {
        // PlayerState.reset() clears autoplay, so the previous value is read before the reset and
        // written back after it.
        val playerWas = PlayerState.autoPlayEnabled
        PlayerState.reset()
        PlayerState.autoPlayEnabled = playerWas
        // The loading state is set to the previous autoplay value.
        PlayerState.loadingState.setValueOnMain(playerWas)
        reloadContent(true, true)
    }

    /**
     * scroll segments to top
     */
    fun scrollToTop() {
        binding.forYouRecycler.smoothScrollToPosition(0)
    }

    /**
     * Load more data from recyclerview, when user reaches end of adapter items
     * @param pageNumber page number to check then increase the page for current
     * @param totalItemsCount total count of adapter items
     * @param view recyclerview from which pagination is triggered
     */
    override fun onLoadMore(pageNumber: Int, totalItemsCount: Int, view: RecyclerView?) {
        // The listener's page number is one behind the page to load next.
        page = pageNumber + 1
        checkReceiver(this, "onLoadMore : page : $page", "segments")
        // Stop paging once the requested page passes the last page. For example, 10 segments at 4
        // per page gives ceil(2.5) = 3 pages, so page 4 turns off load-more. While totalSegments
        // is -1 the count is unknown and paging always continues.
        if (totalSegments != -1 && ceil(totalSegments.toDouble() / pageSize).toInt() < page) {
            adapter.setLoadMoreEnabled(false)
        } else {
            loadSegments(true)
        }
    }

    /**
     * Add banner segment at 0th position as custom segment 'banners'
     */
    private fun insertBannerSegment() {
        if (segments.isNotEmpty()) {

            // Remove any earlier banner segment first, so repeated calls keep exactly one banner
            // row at index 0.
            val oldBanners = segments.firstOrNull { it?.id == "banners" }
            oldBanners?.let { segments.remove(it) }

            val bannersSegment = HomeSegment("banners", banners)
            bannersSegment.segmentPage = 1
            segments.add(0, bannersSegment)

            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Check review app from API and show dialog if eligible for user.
     */
    private fun checkReviewApp() {
        if (!isDetached && !isRemoving && isAdded) {
            viewModel.fetchReviewApp().observe(viewLifecycleOwner) {
                if (it.status == ResourceStatus.SUCCESS) {
                    // The server's reviewed flag is stored, with false when it is missing.
                    PrefUtils.setReviewShown(it.data?.reviewed ?: false)
                    if (it.data?.reviewApp == true && it.data?.reviewed == false) {
                        lifecycleScope.launch {
                            // The dialog is shown only once the fragment is resumed, because
                            // showing it while stopped can fail on state loss.
                            lifecycle.withResumed {
                                // Skip if a review dialog is already showing, so repeated
                                // emissions do not stack dialogs.
                                if (reviewDialog?.isAdded == true) return@withResumed
                                reviewDialog = RatingDialogFragment()
                                reviewDialog?.isCancelable = false
                                reviewDialog?.show(childFragmentManager, "review_dialog")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handle loading error on screen
     * @param message error message for retry
     */
    private fun handleLoadError(message: String?) {
        // With content already shown, an error only removes the loader, so the user keeps the
        // list.
        if (segments.isEmpty()) {
            showError(message)
        } else {
            hideLoader()
        }
    }

    private fun showError(message: String?) {
        // Load-more is turned off while the error view is visible, to avoid paging behind it.
        adapter.setLoadMoreEnabled(false)
        binding.errorView.handleError(message, screenName = "Home_ForYou", errorMessage = message)
    }

    private fun showLoader() {
        binding.errorView.showCustomView(R.layout.for_you_loader)
    }

    override fun onRefresh() {
        // The full-screen loader appears only when nothing is displayed yet. Otherwise the swipe
        // spinner is the only progress cue.
        reloadContent(true, (banners.isEmpty() && segments.isEmpty()))
        EventBus.getDefault().post(ActionEvent(null, 194))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ForYouBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        if (reviewDialog?.isAdded == true) {
            // dismissAllowingStateLoss is used because state may already be saved during view
            // destruction.
            reviewDialog?.dismissAllowingStateLoss()
            reviewDialog = null
        }
        // Scroll restore is requested before super tears down the view, while the adapter still
        // has its RecyclerView.
        adapter.requestScrollRestore()
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChangedEvent(event: LoginChangeEvent) {
        lifecycleScope.launch {
            // Login changes can arrive while the fragment is in the background. The reload waits
            // until it is resumed.
            lifecycle.withResumed { reloadContent(true, true) }
        }
    }

    override fun onStart() {
        super.onStart()
        val bundle = Bundle()
        bundle.putString("screen_name", "Home_ForYou")
        bundle.putString("previousScreen", "Home")
        AnalyticsTracker.logEventWithSession("screen_view", bundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Variants are read on every view creation, so each segment request reports the current
        // assignment. The second argument is the fallback variant.
        trendingVariant = LoginDataProvider.fetchVariant("trending-episodes", "a")
        episodeBaruVariant = LoginDataProvider.fetchVariant("episode-baru", "a")
        dadVsPdskVariant = LoginDataProvider.fetchVariant("dad-vs-pdsk", "b")
        lanjutDengerinVariant = LoginDataProvider.fetchVariant("lanjut-dengerin", "b")
        /**
         * initialize notification permission and pass to adapter when needed
         */
        notificationPermission = PermissionRequester(
            this,
            permissions,
            getString(R.string.title_notification_permission),
            getString(R.string.description_notification_permission),
            getString(R.string.notification_permission_positive_button),
            getString(R.string.notification_permission_negative_button)
        )
        /**
         * show loader
         */
        showLoader()
        /**
         * setup view after viewCreated
         */
        setupViews()
        /**
         * load segments data or refresh more if exists
         */
        reloadContent(page == 1, segments.isEmpty())
    }

    companion object
}
