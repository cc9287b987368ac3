/*
 * Shows a paged, pull-to-refresh list of live-room segments with a button for creating a room.
 * Segments come from DashboardViewModel.fetchHomeSegments with the page key "livestream" and four
 * per request. The request is keyed by an offset counter that resets to 1 on a full reload and
 * advances through onLoadMore, which the adapter calls. Responses flow through updateSegments into
 * SegmentAdapter, which the fragment keeps across view recreation and reattaches in setupViews.
 * While the view is started, a RoomEnded event from LiveTrigger removes the matching segment. An
 * empty or failed first page switches to an empty state whose wording depends on whether the user
 * may create live rooms.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.ceil
import noice.app.R
import noice.app.layoutmanagers.CustomLLManager
import noice.app.model.ExtraData
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.dashboard.model.HomeBanner
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.dashboard.viewmodel.DashboardViewModel
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.feature.createroom.CreateRoomPlusActivity
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import unnamed.AppUtils.unwrap

class LiveLihatSemuaFragment : BaseFragment(), BaseListAdapter.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    companion object {
        /**
         * Source and extra data travel in the arguments bundle, and onCreate reads them back under
         * the same "SOURCE" and "EXTRA_DATA" keys.
         */
        fun newInstance(source: String, extraData: ExtraData?): LiveLihatSemuaFragment {
            return LiveLihatSemuaFragment().apply {
                val args = Bundle()
                args.putString("SOURCE", source)
                args.putParcelable("EXTRA_DATA", extraData)
                arguments = args
            }
        }
    }

    private lateinit var binding: LiveLihatSemuaBinding
    /**
     * Captured in onAttach and used for the layout manager, intents and the activity casts, so it
     * must not be read before the fragment is attached.
     */
    private lateinit var ctx: Context
    private var permissionHelper: PermissionRequester? = null
    private val viewModel by viewModels<DashboardViewModel>()

    private val segments = ArrayList<HomeSegment>()
    private val banners = ArrayList<HomeBanner>()
    /**
     * One-based value sent as the offset parameter. A fetch that is not load-more resets it to 1,
     * and onLoadMore sets it to the adapter's current page plus one.
     */
    private var page = 1
    private val pageSize = 4
    /**
     * Holds meta.totalCount from the latest response, which is an item count rather than a page
     * count, or -1 when the response has none. onLoadMore divides it by pageSize.
     */
    private var totalPages: Int = -1

    private lateinit var adapter: SegmentAdapter

    private var extraData: ExtraData? = null
    private var source: String = ""

    private val permissions = arrayListOf(Manifest.permission.POST_NOTIFICATIONS)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = arguments?.getString("SOURCE", "") ?: ""
        extraData = arguments?.getParcelable("EXTRA_DATA")

        // Built once per fragment with the notification-permission dialog texts, then handed to
        // SegmentAdapter when the adapter is first created.
        permissionHelper = PermissionRequester(
            this,
            permissions,
            getString(R.string.title_notification_permission),
            getString(R.string.description_notification_permission),
            getString(R.string.notification_permission_positive_button),
            getString(R.string.notification_permission_negative_button),
        )

        // A non-empty extraData source overwrites the argument source in this bundle and the next
        // one. The third bundle always keeps the argument source.
        val bundle = Bundle().apply {
            putString("segmentName", "LiveLihatSemua")
            putString("source", source)
            if (!extraData?.source.isNullOrEmpty()) putString("source", extraData?.source ?: "")
        }
        bundle.apply {
            AnalyticsTracker.logEventWithSession("segment_page_viewed", this)
        }
        val analyticsBundle = Bundle().apply {
            putString("segment name", "LiveLihatSemua")
            putString("source", source)
            if (!extraData?.source.isNullOrEmpty()) putString("source", extraData?.source ?: "")
        }
        PlayerAnalytics.trackBundle("segment page viewed", analyticsBundle)
        val eventBundle = Bundle().apply {
            putString("segment name", "LiveLihatSemua")
            putString("source", source)
        }
        EventTracker.trackBundleEvent(ctx, "segment page viewed", eventBundle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LiveLihatSemuaBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeLiveTrigger()
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        reload()
    }

    private fun setupViews() = with(binding) {
        errorView.setBackToHomeVisibility(View.GONE)
        swipeRefresh.setOnRefreshListener(this@LiveLihatSemuaFragment)
        val user = PrefUtils.getUser()
        // Shown for verified users or users whose live meta allows room creation. A null user
        // hides it.
        createRoomButton.visibility = if (user?.isVerified == true) {
            View.VISIBLE
        } else {
            if (user?.meta?.live?.canCreateLiveRoom == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        podcastRecycler.layoutManager = CustomLLManager(ctx, 1, false)
        // The adapter outlives the view, so a recreated view reuses it and only binds it to the
        // new RecyclerView. The first creation wires in the shared segments list, this fragment as
        // load-more listener and the permission helper.
        if (!::adapter.isInitialized) adapter = SegmentAdapter(podcastRecycler, segments, this@LiveLihatSemuaFragment, "LiveLihatSemua", permissionHelper)
        else adapter.attachRecyclerView(podcastRecycler)
        podcastRecycler.adapter = adapter

        errorView.setOnReturnClick {
            reload(true)
        }

        createRoomButton.setOnClickListener {
            // When ConnectionChecker reports a connection, the click only emits a leave event.
            // Otherwise a logged-in user opens CreateRoomPlusActivity with extraData and a
            // screen_view is logged, and a guest gets the login dialog.
            if (ConnectionChecker.isConnected()) LiveTrigger.emitLeave()
            else if (PrefUtils.isLoggedIn()) {
                AnalyticsTracker.logSession("create_room_clicked")
                val createRoomIntent = Intent(requireActivity(), CreateRoomPlusActivity::class.java)
                createRoomIntent.putExtra("SOURCE_SCREEN", "Live_AllRoom")
                createRoomIntent.putExtra("EXTRA_DATA",extraData)
                startActivity(createRoomIntent)
                val bundle = Bundle().apply {
                    putString("screen_name", "Live_CreateRoom_Page")
                    putString("previousScreen", "Live_AllRoom")
                }
                AnalyticsTracker.logEventWithSession("screen_view",bundle)
            } else LoginDialog.show((ctx.unwrap() as AppCompatActivity).supportFragmentManager)
        }

        toolbar.setToolbarTitle(getString(R.string.noice_live))
        toolbar.setBackClick {
            (ctx.unwrap() as AppCompatActivity).onBackPressed()
        }

        podcastRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scrolling down
                if (dy > 0 && createRoomButton.isExtended) {
                    createRoomButton.shrink()
                }
                // Scrolling up
                else if (dy < 0 && !createRoomButton.isExtended) {
                    createRoomButton.extend()
                }
            }
        })

        startLiveText.setOnClickListener {
            // Uses the same eligibility rule as the create button. Eligible users follow the
            // connection, login and create-room branches, here without extraData. Everyone else is
            // sent to the home tab, which requires the context to be a HomeActivity.
            if (PrefUtils.getUser()?.isVerified == true
                || PrefUtils.getUser()?.meta?.live?.canCreateLiveRoom == true
            ) {
                if (ConnectionChecker.isConnected()) {
                    LiveTrigger.emitLeave()
                } else if (PrefUtils.isLoggedIn()) {
                    AnalyticsTracker.logSession("create_room_clicked")
                    val createRoomIntent = Intent(ctx, CreateRoomPlusActivity::class.java)
                    createRoomIntent.putExtra("SOURCE_SCREEN", "Live_lihat_semua")
                    ctx.startActivity(createRoomIntent)
                    val bundle = Bundle().apply {
                        putString("screen_name", "Live_CreateRoom_Page")
                        putString("previousScreen", "Live_lihat_semua")
                    }
                    AnalyticsTracker.logEventWithSession("screen_view",bundle)
                } else LoginDialog
                    .show((ctx.unwrap() as AppCompatActivity).supportFragmentManager)
            } else (ctx as HomeActivity).selectHomeTabWithDefaults()
        }
    }

    /**
     * Collection is tied to viewLifecycleOwner and only runs while that lifecycle is at least
     * started, so it ends with the view.
     */
    private fun observeLiveTrigger() = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
        LiveTrigger.events.collect {
            when (it) {
                is LiveTrigger.Event.RoomEnded -> {
                    // indexOf is evaluated before removeAt, so the position passed to
                    // notifyItemRemoved is the one the segment held. An id with no matching
                    // segment changes nothing.
                    segments.find { segment -> segment.id == it.room?.id }?.let { segment ->
                        adapter.notifyItemRemoved(segments.indexOf(segment).also { index -> segments.removeAt(index) })
                    }
                }
                else -> Unit
            }
        }
    }

    override fun onDestroyView() {
        // Called before super while the retained adapter is still attached to the old
        // RecyclerView; setupViews later binds it to the new one.
        adapter.requestScrollRestore()
        super.onDestroyView()
    }

    override fun onRefresh() {
        // The value is passed as shouldShowLoader, so the full loader only covers the list when
        // nothing is displayed yet. Otherwise the swipe spinner alone shows progress.
        val enableLoadMore = segments.isEmpty() && banners.isEmpty()
        reload(true, enableLoadMore)
    }

    fun reload(isForceRefresh: Boolean = false, shouldShowLoader: Boolean = true) {
        // onResume calls this without force, so returning to the screen only refetches when
        // segments is empty. A forced call always restarts from the first page through
        // fetchSegments.
        if (isForceRefresh || segments.isEmpty()) {
            if (shouldShowLoader) showLoader()
            fetchSegments()
        }
    }

    fun fetchSegments(isLoadMore: Boolean = false) {
        // Skips the request once the fragment is leaving, because the observer below needs
        // viewLifecycleOwner and binding.
        if (isDetached || isRemoving) return
        if (!isLoadMore) {
            page = 1
        }

        val params = hashMapOf(
            "page" to "livestream",
            "offset" to page.toString(),
            "limit" to pageSize.toString(),
        )

        // Observes the LiveData returned for this call for as long as the current view lifecycle
        // lasts. Any emission ends the swipe spinner.
        viewModel.fetchHomeSegments(params, "").observe(viewLifecycleOwner){
            binding.swipeRefresh.isRefreshing = false
            // Segments with null or empty content are dropped before any branch runs, so a page
            // made only of empty segments counts as empty data.
            it?.data?.data = it?.data?.data?.filter { homeSegment -> !homeSegment.content.isNullOrEmpty() }
            when (it?.status) {
                ResourceStatus.LOADING -> {
                    // A loading emission that already carries data is rendered at once. One
                    // without data leaves the loader in place.
                    if (!it.data?.data.isNullOrEmpty()) {
                        updateSegments(isLoadMore, it)
                    }
                }

                ResourceStatus.SUCCESS -> {
                    if (it.data?.data.isNullOrEmpty()) {
                        // An empty load-more page with rows already on screen only stops the
                        // footer, and since segments is non-empty here, showErrorIfEmpty hides the
                        // error view. An empty first page shows the empty state instead.
                        if (segments.isNotEmpty() && isLoadMore) {
                            showErrorIfEmpty(it.message)
                            adapter.setLoadingMore(false)
                        } else {
                            showEmptyState()
                        }
                    } else {
                        updateSegments(isLoadMore, it)
                    }
                }
                else -> {
                    // Any other status, including a null resource, follows the same split as an
                    // empty success.
                    if (segments.isNotEmpty() && isLoadMore) {
                        showErrorIfEmpty(it?.message)
                        adapter.setLoadingMore(false)
                    } else {
                        showEmptyState()
                    }

                }
            }
        }
    }

    private fun showErrorIfEmpty(message: String?) {
        if (segments.isEmpty()) {
            showError(message)
        } else {
            hideError()
        }
    }

    private fun updateSegments(isLoadMore: Boolean, it: Resource<ApiResponse<List<HomeSegment>>>?) {
        // Example: a totalCount of 10 stored here gives onLoadMore ceil(10 / 4) = 3 pages. A
        // missing count stores -1, which never stops loading more.
        totalPages = it?.data?.meta?.totalCount ?: -1
        it?.data?.data?.also { data ->
            if (isLoadMore) adapter.appendItems(data)
            else {
                // A first page or refresh replaces every row with a copy of the data, with a
                // banners segment inserted at index 0 when banners is non-empty. A load-more page
                // is appended instead.
                ArrayList(data).also { segments ->
                    filterSegments(segments)
                    if (banners.isNotEmpty()) {
                        segments.add(0, HomeSegment("banners", banners))
                    }
                    adapter.setItems(segments)
                }
            }
            hideError()
        }
    }

    private fun hideError() {
        binding.errorView.hide()
    }

    private fun filterSegments(segmentData: ArrayList<HomeSegment>) {
        val segments = (segmentData.clone() as ArrayList<*>).filterIsInstance<HomeSegment>()
        val songs = ArrayList<HomeContent>()
        for (segment in segments) {
            segment.content?.also {
                val list = (it.clone() as Collection<*>).filterIsInstance<HomeContent>()
                songs.addAll(list)
            }
        }
    }

    /**
     * Picks the title and button strings with the same eligibility rule as startLiveText's click,
     * so the start_live label goes with the create flow and return_to_home with the home tab.
     */
    private fun showEmptyState() {
        hideError()
        val showCreatePrompt = PrefUtils.getUser()?.isVerified == true
                || PrefUtils.getUser()?.meta?.live?.canCreateLiveRoom == true
        binding.emptyTitle.text = getString(
            if (showCreatePrompt) R.string.be_the_first_to_get_busy
            else R.string.dengerin_konten_lain_dulu_ya
        )
        binding.startLiveText.text = getString(
            if (showCreatePrompt) R.string.start_live
            else R.string.return_to_home
        )
        binding.emptyStateLayout.visibility = View.VISIBLE
        binding.createRoomButton.visibility = View.GONE
        binding.podcastRecycler.visibility = View.GONE
    }

    private fun showError(message: String?) {
        // Stops the adapter's load-more state before errorView takes the message, tagged with
        // Live_AllRoom.
        adapter.setLoadingMore(false)
        binding.errorView.handleError(message, null,"Live_AllRoom",message)
    }

    private fun showLoader() {
        // errorView hosts the loader layout, and hideError calls hide on the same view once data
        // or the empty state arrives.
        binding.errorView.showCustomView(R.layout.live_view_loader)
        binding.emptyStateLayout.visibility = View.GONE
        binding.podcastRecycler.visibility = View.VISIBLE
        // The loader applies the same rule as setupViews, so verified users and users with the
        // live meta flag keep the button while loading.
        val shouldShowCreateRoom = PrefUtils.getUser()?.isVerified == true
                || PrefUtils.getUser()?.meta?.live?.canCreateLiveRoom == true
        binding.createRoomButton.visibility = if (shouldShowCreateRoom) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onLoadMore(currentPage: Int, totalItemsCount: Int, view: RecyclerView) {
        // Example: the adapter reports currentPage 3, so page becomes 4. With totalPages 10,
        // totalPageCount is 3, and 3 < 4 stops loading. With totalPages -1, the request always
        // goes out.
        page = currentPage + 1
        val totalPageCount = ceil(totalPages.toDouble() / pageSize).toInt()
        totalPages.let {
            if (it != -1 && totalPageCount < page) {
                adapter.setLoadingMore(false)
            } else {
                fetchSegments(true)
            }
        }
    }
}
