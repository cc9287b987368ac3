/*
 * Shows the home feed: a fragment that pages home segments from the view model into a recycler
 * through a segment adapter, with pull-to-refresh, load-more paging, an error/shimmer view, an
 * unread notification badge and an optional app review dialog. The segments list is handed to the
 * adapter at creation and later edited here before the adapter is told to redraw, while page and
 * totalCount drive paging between loadSegments, handleSegmentResponse and onLoadMore.
 * onViewCreated reads the experiment variants, sets up the views and then starts the first load,
 * and every response observer is tied to viewLifecycleOwner. The fragment stays registered on the
 * event bus from onCreate to onDestroy, and events toggle the badge, update spotlight actions or
 * trigger a full reload after login changes.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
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
import noice.app.modules.dashboard.home.viewholder.HomeFragmentNewViewModel
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.ceil

class HomeFragmentNew : BaseFragment(), LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Sent as the request limit, and used in onLoadMore to work out the last page.
     */
    private val pageLimit = 4
    private var trendingVariant: Variant? = null
    private var newEpisodeVariant:Variant? = null
    /**
     * One-based page number sent as the offset parameter; loadSegments resets it to 1 unless it is
     * loading more.
     */
    private var page = 1
    /**
     * -1 means the total is unknown, and onLoadMore only stops paging once a successful response
     * has set a real count.
     */
    private var totalCount = - 1
    /**
     * The adapter is built with this list, and handleSegmentResponse and onEvent change it in
     * place before asking the adapter to redraw.
     */
    private var segments = ArrayList<HomeSegment>()
    lateinit var binding: HomeFragmentBinding
    private var loadingDialog: BaseDialogFragment? = null
    private val viewModel: HomeFragmentNewViewModel by viewModels()

    lateinit var ctx: Context

    private lateinit var adapter: SegmentAdapter

    private var reviewDialog: RatingDialogFragment? = null

    companion object {
        fun create(): HomeFragmentNew {
            return HomeFragmentNew()
        }
    }

    /**
     * Without reset and with segments already in memory, as when the view is rebuilt, no request
     * is made: page is advanced and the held list is redrawn; otherwise page 1 is fetched,
     * optionally behind the shimmer.
     */
    private fun refreshSegments(reset: Boolean = false, displayShimmer : Boolean = true) {
        if (!reset && segments.isNotEmpty()) {
            page++
            adapter.notifyDataSetChanged()
            hideErrorViewState()
        } else {
            if (displayShimmer) showShimmer()
            loadSegments()
        }
        // The review check runs on both paths, but only while reviewing is enabled and the app is
        // not yet marked as rated.
        if (PrefUtils.isReviewAppEnabled() && !PrefUtils.isAppRated()) {
            shouldReviewApp()
        }
    }

    private fun loadSegments(isLoadMore: Boolean = false) {
        // The observer below needs viewLifecycleOwner and binding, so nothing is requested when
        // the fragment is not attached.
        if (isDetached || isRemoving || !isAdded) return
        // The page is copied into a val so responses keep the number they were requested with,
        // even if onLoadMore changes page before they arrive.
        val clonedPage = if (isLoadMore) {
            page
        } else {
            page = 1
            page
        }
        val params = hashMapOf<String, String>()
        params["page"] = "home"
        // offset carries the page number, not an item index: page 3 is sent as offset "3" with
        // limit "4".
        params["offset"] = "$page"
        params["limit"] = "$pageLimit"
        // A missing variant is sent as the text "null", because toString is called on the nullable
        // value.
        val  trendingParam = mapOf("experimentName" to "trending-episodes",
            "variant"  to  trendingVariant?.value.toString())
        val  newEpisodeParam = mapOf("experimentName" to "episode-baru",
            "variant"  to  newEpisodeVariant?.value.toString())
        val experimentList = listOf(trendingParam,newEpisodeParam)
        // Both experiments go out as one JSON array in the experiment parameter.
        val result =  AppUtils.toJson(experimentList)

        params["experiment"] = result

        val responseListener =
            viewModel.fetchHomeSegments(params, "new_home_segments", binding.swipeRefresh.isRefreshing)
        responseListener.observe(viewLifecycleOwner, Observer {
            // Keep segments with content, and live stream segments for users allowed to host
            it?.let { resource ->
                resource.data?.apply {
                    // Filtering runs before the status check, so LOADING data is filtered too.
                    data =
                        data?.filter { it.content.isNullOrEmpty().not() || (it.viewOptions?.viewType == "livestream" && PrefUtils.getUser()?.meta?.live?.canCreateLiveRoom == true) }
                }
            }
            // A LOADING result that already carries segments is shown right away; an empty LOADING
            // result is ignored.
            when (it?.status) {
                ResourceStatus.LOADING -> {
                    if (it?.data?.data.isNullOrEmpty().not()) {
                        handleSegmentResponse(isLoadMore, clonedPage, it)
                    }
                }
                ResourceStatus.SUCCESS -> {
                    if (it?.data?.data.isNullOrEmpty().not()) {
                        // totalCount changes only on a successful response with data, falling back
                        // to -1 when meta gives no count.
                        totalCount = it.data?.meta?.totalCount ?: -1
                        handleSegmentResponse(isLoadMore, clonedPage, it)
                    } else {
                        // An empty success with content already shown means paging has reached the
                        // end, so load more is turned off; with nothing shown the error view
                        // appears.
                        if (segments.isNotEmpty()) {
                            hideErrorViewState()
                            adapter.setLoadMoreEnabled(false)
                        } else {
                            showErrorView(it.message)
                        }
                    }
                    binding.swipeRefresh.setRefreshing(false,)
                }
                else -> {
                    // Failures replace the feed with the error view only when there is nothing to
                    // show.
                    handleLoadErrorOrReset(it?.message)
                    binding.swipeRefresh.setRefreshing(false)
                }
            }
        })
    }

    /**
     * Asks for one unread notification only to learn whether any exist, and shows the badge if so.
     */
    private fun updateNotificationBadge() {
        val params = hashMapOf<String, String>()
        params["page"] = "1"
        params["limit"] = "1"
        params["isRead"] = "false"
        val responseListener = viewModel.fetchNotifications(params,null)
        responseListener.observe(viewLifecycleOwner, Observer {
            when (it?.status) {
                ResourceStatus.LOADING -> {
                    // Ignore
                }
                ResourceStatus.SUCCESS -> {
                    if (it.data?.data.isNullOrEmpty().not()) {
                        binding.newNotifications.visibility = VISIBLE
                    } else {
                        binding.newNotifications.visibility = GONE
                    }
                }
                else -> {
                    binding.newNotifications.visibility = GONE
                }
            }
        })
    }

    private fun handleBackPress(keepAppOpen: Boolean = false) {
        if (childFragmentManager.backStackEntryCount > 0) {
            // Popping after the state is saved would throw an IllegalStateException, so the back
            // press is dropped then.
            if (childFragmentManager.isStateSaved) {
                return
            }
            childFragmentManager.popBackStack()
        } else {
            // With no child entries left, the task is sent to the background unless keepAppOpen is
            // set.
            if (!keepAppOpen) {
                (ctx as AppCompatActivity).moveTaskToBack(true)
            }
        }
    }

    private fun handleLoadErrorOrReset(message: String?) {
        if (segments.isEmpty()) {
            showErrorView(message)
        } else {
            hideErrorViewState()
        }
    }

    private fun scrollToTopOrPopBackStack() {
        val fragmentSize = childFragmentManager.fragments.size
        if (fragmentSize > 1) {
            // The flag value 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so with a null name
            // every child entry is popped.
            childFragmentManager.popBackStack(null, 1)
        } else {
            binding.forYouRecycler.smoothScrollToPosition(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events are received across view
        // recreation.
        EventBus.getDefault().register(this)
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
        // Inflates with the ctx stored in onAttach.
        binding = HomeFragmentBinding.inflate(LayoutInflater.from(ctx), container, false)
        return binding.root
    }

    /**
     * Load-more pages are tagged with their page and passed to adapter.setSegments. For a first
     * page marked wasCacheAvailable, the held segments with the same page number are replaced and
     * the new ones placed first: held pages 1 and 2 plus a new page 1 give new page 1 followed by
     * old page 2. Without that flag the page is given to adapter.addSegments.
     */
    private fun handleSegmentResponse(
            isLoadMore: Boolean,
            pageNumber: Int,
            resource: Resource<ApiResponse<List<HomeSegment>>>
    ) {
        // This scope is created per call and is not tied to the fragment lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            resource.data?.data?.let { list ->
                if (isLoadMore) {
                    list.forEach { it.segmentPage = pageNumber }
                    adapter.setSegments(list)
                } else {
                    val loadedSegments = list.toMutableList()
                    loadedSegments.forEach {
                        it.segmentPage = pageNumber
                    }
                    if (resource.wasCacheAvailable == true) {
                        // remove duplicates with old data and add new data at place 0
                        val syncedPages =
                            segments.filter { segment -> segment?.segmentPage == pageNumber }
                        segments.removeAll(syncedPages.toList())
                        loadedSegments.addAll(segments)
                        segments.clear()
                        segments.addAll(loadedSegments)
                        adapter.notifyDataSetChanged()
                    } else {
                        adapter.addSegments(loadedSegments)
                    }
                }
            }
            hideErrorViewState()
        }
    }

    private fun hideErrorViewState() {
        binding.errorView.hide()
    }

    private fun setupViews() {
        binding.errorView.setBackToHomeVisibility(GONE)
        binding.swipeRefresh.setOnRefreshListener(this)
        binding.forYouRecycler.layoutManager =
                CustomLLManager(ctx, RecyclerView.VERTICAL, false)
        // The adapter outlives the view because the fragment instance is kept, so on view
        // recreation only its recycler reference is swapped.
        if (!::adapter.isInitialized) {
            adapter = SegmentAdapter(
                    binding.forYouRecycler,
                    segments,
                    this,
                    "HomeScreen_New"
            )
        } else {
            adapter.setRecyclerView(binding.forYouRecycler)
        }
        binding.forYouRecycler.itemAnimator = null
        binding.forYouRecycler.setHasFixedSize(true)
        binding.forYouRecycler.adapter = adapter

        binding.errorView.setOnReturnClick { refreshSegments(reset = true) }
        AnalyticsTracker.logPageView("for_you_opened", null)
        binding.icNotification.setOnClickListener {
            val indexEvent = OpenIndexEvent("OPEN_NOTIFICATION_CENTER")
            EventBus.getDefault().post(indexEvent)
        }
        val bundle = Bundle().apply {
            putString("tabName", "FYP 2.0")
        }
        AnalyticsTracker.logEventWithSession("home_page_viewed", bundle)
        PlayerAnalytics.trackParam("home page viewed","tab name","FYP 2.0")
        EventTracker.trackEventWithProperty(ctx, "home page viewed", "tab name", "FYP 2.0")
    }

    /**
     * page is taken from lastVisible + 1. With totalCount 10 and pageLimit 4 the last page is
     * ceil(2.5) = 3, so page 3 is loaded and page 4 turns load more off.
     */
    override fun onLoadMore(lastVisible: Int, total: Int, view: RecyclerView) {
        page = lastVisible + 1
        if (totalCount != -1 && ceil(totalCount / pageLimit.toDouble()).toInt() < page) {
            adapter.setLoadMoreEnabled(false)
        } else {
            loadSegments(true)
        }
    }

    /**
     * The server's reviewed flag is stored in preferences; the dialog is shown only when a review
     * is wanted and not yet done, and no second one is added while one is showing.
     */
    private fun shouldReviewApp() {
        if (isDetached || isRemoving || !isAdded) return
        val responseListener = viewModel.fetchReviewApp()
        responseListener.observe(viewLifecycleOwner, Observer {
            if (it.status == ResourceStatus.SUCCESS) {
                PrefUtils.setAppRated(it.data?.reviewed ?: false)
                if (it.data?.reviewApp == true && it.data?.reviewed != true) {
                    lifecycleScope.launch {
                        // Showing the dialog waits until the lifecycle is resumed, which keeps it
                        // from being shown after the state has been saved.
                        lifecycle.withResumed {
                            if (reviewDialog?.isAdded == true) return@withResumed
                            reviewDialog = RatingDialogFragment()
                            // The dialog cannot be dismissed by back press or an outside tap.
                            reviewDialog?.isCancelable = false
                            reviewDialog?.show(
                                    childFragmentManager,
                                    "review_dialog"
                            )
                        }
                    }
                }
            }
        })
    }

    override fun onRefresh() {
        // The shimmer is shown only when the list is empty, so a pull-to-refresh over existing
        // content keeps it visible.
        refreshSegments(reset = true, displayShimmer = segments.isEmpty())
        // Other subscribers receive ActionEvent code 194 on each refresh.
        EventBus.getDefault().post(ActionEvent(null, 194))
    }

    private fun showErrorView(message: String?) {
        // Load more is turned off first so the adapter does not request pages behind the error
        // view.
        adapter.setLoadMoreEnabled(false)
        binding.errorView.handleError(
                errorMsg = message,
                screenName = "Home_ForYou_New",
                errorMessage = message
        )
    }

    override fun onPause() {
        super.onPause()
        // Dismisses any loadingDialog so it does not stay open while the fragment is paused.
        loadingDialog?.dismiss()
    }

    private fun showShimmer() {
        binding.errorView.showCustomView(R.layout.shimmer_home_new)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Variants must be read before the first load because loadSegments puts their values into
        // the experiment parameter; "a" is passed as the fallback.
        trendingVariant = LoginDataProvider.getVariant("trending-episodes","a");
       newEpisodeVariant = LoginDataProvider.getVariant("episode-baru","a");
        setupViews()
        lifecycleScope.launch {
            lifecycle.withResumed {
                updateNotificationBadge()
            }
        }
        // A reset happens only while page is still 1; after more pages were loaded the held list
        // is redrawn instead of fetched again.
        refreshSegments(reset = page == 1, displayShimmer = segments.isEmpty())
    }



    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActionEvent) {
        // Codes 148 and 179 hide and show the badge; code 198 carries a MediaAction for spotlight
        // content.
        when (event.code) {
            148 -> binding.newNotifications.visibility = GONE
            179 -> binding.newNotifications.visibility = VISIBLE
            198 -> {
                val action = event.data as MediaAction
                // Only the first top_highlight segment is searched, and the content is matched by
                // the action's entityId.
                val spotlight = segments.firstOrNull {it?.viewOptions?.viewType == "top_highlight"}
                val content = spotlight?.content?.firstOrNull {it.id == action.entityId}
                if (spotlight != null) {
                    // Without existing actions a new action list is started, creating a Community
                    // meta only when the content has none;
                    // otherwise an action of the same kind is overwritten in place and a new kind
                    // is appended, so each action kind appears at most once.
                    if (content?.meta?.userActions.isNullOrEmpty()) {
                        if (content != null && content.meta == null) content.meta = Community()
                        content?.meta?.userActions = ArrayList()
                        content?.meta?.userActions?.add(action)
                    } else {
                        val prevAction = content?.meta?.userActions?.firstOrNull {it.action == action.action}
                        if (prevAction == null) {
                            content?.meta?.userActions?.add(action)
                        } else {
                            val index = content?.meta?.userActions?.indexOf(prevAction) ?: -1
                            if (index != -1) {
                                content?.meta?.userActions?.set(index, action)
                            }
                        }
                    }
                    // The whole spotlight segment is redrawn, even if no matching content was
                    // found.
                    adapter.updateSegment(spotlight)
                }
                // The community request is sent even when no spotlight exists; the analytics then
                // fall back to empty strings for the missing content fields.
                val responseListener = viewModel.fetchCommunity(action)
                responseListener.observe(viewLifecycleOwner, Observer {
                    when (it.status) {
                        ResourceStatus.SUCCESS -> {
                            val bundle = Bundle().apply {
                                putString("source", "Home_Page")
                                putString("entityTitle", content?.title ?: "")
                                putString("entityId", content?.id ?: "")
                                putString("entityType", content?.entityType ?: "")
                                putString("entitySubType", content?.category ?: "")
                                putString("segmentName", event.groupId ?: "")
                                putString("recommendationSource", content?.meta?.recommendationSource ?: "")
                            }
                            AnalyticsTracker.logEventWithSession("spotlight_save_clicked", bundle)
                            val bundle2 = Bundle().apply {
                                putString("source", "Home_Page")
                                putString("catalog title", content?.title ?: "")
                                putString("catalog id", content?.id ?: "")
                                putString("category", content?.entityType ?: "")
                                putString("vertical", content?.category ?: "")
                                putString("segment name", event.groupId ?: "")
                                putString("recommendation source", content?.meta?.recommendationSource ?: "")
                            }
                            PlayerAnalytics.trackBundle("spotlight saved", bundle2)
                        }
                        else -> {}
                    }
                })
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChangedEvent(event: LoginChangeEvent) {
        // After a login change the feed is reloaded from page 1 behind the shimmer, but only once
        // the fragment is resumed.
        lifecycleScope.launch {
            lifecycle.withResumed {
                refreshSegments(reset = true, displayShimmer = true)
            }
        }
    }

}
