/*
 * Shows a paged, pull-to-refresh list of livestream home segments and lets permitted users start a
 * live room from it. Segment pages come from DashboardViewModel.fetchHomeSegments. loadSegments
 * reads each Resource and hands it to bindSegments, showEmptyState or updateErrorState, while
 * onLoadMore advances offset and stops once the pages implied by totalCount are used up. The
 * segments list is passed to SegmentAdapter, and refresh, onRefresh and the error branch read its
 * size to choose between a full loader, a silent reload or no reload. Room creation is gated by
 * login, the verified or canCreateLiveRoom flags and ConnectionChecker, and each entry point logs
 * analytics events.
 */
package unnamed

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
import noice.app.modules.dashboard.model.HomeBanner
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.dashboard.viewmodel.DashboardViewModel
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.feature.createroom.CreateRoomPlusActivity
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

/**
 * The fragment is both the adapter's load-more listener and the swipe layout's refresh listener,
 * so paging and pull-to-refresh both end in loadSegments.
 */
class LiveLihatSemuaNewFragment : BaseFragment(), BaseListAdapter.LoadMoreListener , SwipeRefreshLayout.OnRefreshListener {
    private lateinit var binding: FragmentLiveLihatSemuaBinding
    private lateinit var ctx: Context
    /**
     * Created once in setupViews and kept when the view is recreated, where later views only
     * re-attach it; onDestroyView therefore relies on setupViews having run first.
     */
    private lateinit var adapter: SegmentAdapter
    var extraData: ExtraData? = null

    private val viewModel: DashboardViewModel by viewModels()

    /**
     * Handed to SegmentAdapter at construction; whether it is empty drives the loading, error and
     * RoomEnded paths below.
     */
    private val segments = arrayListOf<HomeSegment>()
    private val banners = arrayListOf<HomeBanner>()

    /**
     * One-based page index sent to the API; a fresh load resets it to 1 and onLoadMore sets it to
     * currentPage + 1.
     */
    private var offset = 1
    private val pageLimit = 4
    /**
     * -1 means the server gave no total, and in that case onLoadMore keeps requesting pages
     * without a cap.
     */
    private var totalCount = -1
    private var source: String = ""

    companion object {
        /**
         * The "SOURCE" and "EXTRA_DATA" keys written here must match the keys onCreate reads back.
         */
        fun newInstance(
            source: String,
            extraData: ExtraData? = null
        ) = LiveLihatSemuaNewFragment().apply {
            val bundle = Bundle()
            bundle.putString("SOURCE", source)
            bundle.putParcelable("EXTRA_DATA", extraData)
            arguments = bundle
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty string, so the analytics bundles below never hold a
        // null source.
        source = arguments?.getString("SOURCE", "") ?: ""
        extraData = arguments?.getParcelable("EXTRA_DATA")

        val properties1 = Bundle().apply {
            putString("segmentName", "LiveLihatSemua")
            putString("source", source)
            // A non-empty source inside extraData replaces the argument source, e.g. source "home"
            // with extraData.source "banner" logs "banner".
            if (!extraData?.source.isNullOrEmpty()) {
                putString("source", extraData?.source ?: "")
            }
        }

        AnalyticsTracker.logEventWithSession("segment_page_viewed", properties1)

        // Same payload as above, but keyed "segment name" with a space, for the second tracker.
        val properties2 = Bundle().apply {
            putString("segment name", "LiveLihatSemua")
            putString("source", source)
            if (!extraData?.source.isNullOrEmpty()) {
                putString("source", extraData?.source ?: "")
            }
        }

        PlayerAnalytics.trackBundle("segment page viewed", properties2)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLiveLihatSemuaBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Called before super, while the recycler is still attached; the adapter itself survives
        // into the next view.
        adapter.requestScrollRestore()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Without force, refresh returns at once when segments already holds items, so coming back
        // to this screen keeps the current list instead of reloading it.
        refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeLiveTrigger()
    }

    /**
     * force bypasses the non-empty check, as pull-to-refresh needs; showLoading puts the
     * full-screen loader into errorView before the request.
     */
    private fun refresh(force: Boolean = false, showLoading: Boolean = true) {
        if (!force && segments.isNotEmpty()) {
            return
        }

        if (showLoading) {
            showLoadingState()
        }

        loadSegments()
    }

    private fun loadSegments(loadMore: Boolean = false) {
        // The request is skipped once the fragment is leaving, because the observer below needs
        // viewLifecycleOwner and binding.
        if (!(isDetached || isRemoving)) {

            if (!loadMore) {
                offset = 1
            }

            val params: MutableMap<String, String> = HashMap()
            params["page"] = "livestream"
            params["offset"] = offset.toString()
            params["limit"] = pageLimit.toString()

            // Each call adds a new observer bound to the view lifecycle, so that observer is
            // removed together with the view.
            viewModel.fetchHomeSegments(HashMap(params), "").observe(viewLifecycleOwner) {
                // Cleared on every emission, including LOADING, so the swipe spinner stops as soon
                // as any result arrives.
                binding.swipeRefresh.isRefreshing = false
                // Filtering runs before the status checks, so a page whose segments all lack
                // content is treated as empty.
                it?.data?.data = it?.data?.data?.filter { segment -> !segment.content.isNullOrEmpty() } // Drop segments without content
                if (it?.status == ResourceStatus.LOADING) {
                    // A LOADING emission that already carries data is bound at once, so those rows
                    // appear before the final result; one without data is ignored.
                    if (!it.data?.data.isNullOrEmpty()) {
                        bindSegments(loadMore, it)
                    }
                } else {
                    if (it?.status == ResourceStatus.SUCCESS && !it.data?.data.isNullOrEmpty()) {
                        bindSegments(loadMore, it)
                    } else if (segments.isNotEmpty() && (loadMore || it?.status != ResourceStatus.SUCCESS)) {
                        // Reached when rows are already shown and either a later page failed or
                        // came back empty, or a fresh load failed; the shown rows stay and the
                        // footer spinner stops.
                        updateErrorState(it?.message)
                        adapter.setLoadingMore(false)
                    } else {
                        // A first-load failure, or a successful but empty fresh load, falls
                        // through to the empty state.
                        showEmptyState()
                    }
                }
            }
        }
    }

    private fun bindSegments(loadMore: Boolean, it: Resource<ApiResponse<List<HomeSegment>>>) {
        // Overwritten on each bound page; a response without meta resets it to -1, which removes
        // the page cap in onLoadMore.
        totalCount = it.data?.meta?.totalCount ?: -1
        it.data?.data?.let { items ->
            if (loadMore) {
                adapter.addItems(items)
            } else {
                // A fresh load builds a new list and replaces the adapter content, while load more
                // appends, so offset and the adapter items must stay in step.
                val segmentsList = arrayListOf<HomeSegment>().apply { addAll(items) }
                filterSegments(segmentsList)

                // Banners go in as a synthetic first segment with id "banners", ahead of all
                // fetched segments.
                if (banners.isNotEmpty()) {
                    segmentsList.add(0, HomeSegment("banners", banners))
                }

                adapter.updateItems(segmentsList)
            }
            hideLoading()
        }
    }

    private fun hideLoading() {
        binding.errorView.hide()
    }

    private fun setupViews() {
        binding.toolbar.setToolbarTitle(getString(R.string.live))
        binding.errorView.setBackToHomeVisibility(View.GONE)
        binding.swipeRefresh.setOnRefreshListener(this)


        // Determine the visibility based on user conditions
        val visibility = when {
            // Verified users see the create button even without canCreateLiveRoom.
            PrefUtils.currentUser()?.isVerified == true -> View.VISIBLE
            // Same rule as canCreateLiveRoom below.
            PrefUtils.currentUser()?.meta?.live?.canCreateLiveRoom == true -> View.VISIBLE
            else -> View.GONE
        }

        // Set the visibility of the FAB
        binding.createRoomButton.visibility = visibility

        // A new layout manager is set on each view creation because the recycler is new, while the
        // adapter is reused.
        binding.podcastRecycler.layoutManager =
            CustomLLManager(ctx, RecyclerView.VERTICAL, false)
        if (!::adapter.isInitialized) {
            adapter = SegmentAdapter(
                binding.podcastRecycler,
                segments,
                this,
                previousScreen = "LiveLihatSemua"
            )
        } else {
            adapter.attachTo(binding.podcastRecycler)
        }

        binding.podcastRecycler.adapter = adapter

        binding.errorView.setOnReturnClick {
            refresh()
        }

        binding.createRoomButton.setOnClickListener {
            // In the connected case the button only emits a leave event through LiveTrigger and
            // opens nothing; login is checked only on the other branch.
            if (ConnectionChecker.isConnected()) {
                LiveTrigger.emitLeave()
            } else {
                if (PrefUtils.isLoggedIn()) {
                    AnalyticsTracker.logSession("create_room_clicked")

                    // Create and start Intent
                    val intent = Intent(requireActivity(), CreateRoomPlusActivity::class.java)
                    // Unlike startLiveButton, this path forwards extraData and starts the activity
                    // from requireActivity.
                    intent.putExtra("SOURCE_SCREEN", "Live_AllRoom")
                    intent.putExtra("EXTRA_DATA", extraData)
                    startActivity(intent)

                    val screenProperties = Bundle().apply {
                        putString("screen_name", "Live_CreateRoom_Page")
                        putString("previousScreen", "Live_AllRoom")
                    }

                    AnalyticsTracker.logEventWithSession("screen_view", screenProperties)
                } else {
                    LoginDialog.show(
                        (AppUtils.unwrapActivity(ctx) as AppCompatActivity).supportFragmentManager
                    )
                }
            }
        }
        binding.toolbar.setBackClick {
            (ctx as AppCompatActivity).onBackPressed()
        }

        // Add scroll listener to shrink/extend FAB
        binding.podcastRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Checking isExtended first means shrink and extend run only when the state
                // changes, not on every scroll event.
                if (dy > 0 && binding.createRoomButton.isExtended) {
                    // User is scrolling down
                    binding.createRoomButton.shrink()
                } else if (dy < 0 && !binding.createRoomButton.isExtended) {
                    // User is scrolling up
                    binding.createRoomButton.extend()
                }
            }
        })

        binding.startLiveButton.setOnClickListener {
            if (PrefUtils.isLoggedIn()) {
                // A logged-in user who is neither verified nor has the live-room permission is
                // sent back instead of creating a room, which matches the empty state labelling
                // this button as return to home.
                val canCreateLive = canCreateLiveRoom()
                if (canCreateLive) {
                    // Same connection rule as the floating button: only when ConnectionChecker
                    // reports no connection does the create-room screen open.
                    if (ConnectionChecker.isConnected()) {
                        LiveTrigger.emitLeave()
                    } else {
                        AnalyticsTracker.logSession("create_room_clicked")
                        val intent = Intent(ctx, CreateRoomPlusActivity::class.java)
                        intent.putExtra("SOURCE_SCREEN", "Live_lihat_semua")
                        ctx.startActivity(intent)
                        val screenProperties = Bundle().apply {
                            putString("screen_name", "Live_CreateRoom_Page")
                            putString("previousScreen", "Live_lihat_semua")
                        }

                        AnalyticsTracker.logEventWithSession("screen_view", screenProperties)
                    }
                } else {
                    (ctx as AppCompatActivity).onBackPressed()
                }
            } else {
                LoginDialog.show(
                    (AppUtils.unwrapActivity(ctx) as AppCompatActivity).supportFragmentManager
                )
            }

        }
    }

    /**
     * launchWhenStarted suspends collection while the view is below STARTED, so RoomEnded events
     * are handled only while the screen is started.
     */
    private fun observeLiveTrigger() = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
        LiveTrigger.events.collect {
            if (it is LiveTrigger.Event.RoomEnded)
                // Matches a segment whose id equals the ended room's id; with no match nothing
                // changes, and only the first match is removed.
                segments.find { segment -> segment.id == it.room?.id }?.let { room ->
                    segments.indexOf(room).let { index ->
                        segments.removeAt(index)
                        // The position in segments is passed to the adapter as the removed row's
                        // position.
                        adapter.notifyItemRemoved(index)
                    }
                }
        }
    }

    private fun filterSegments(segments: ArrayList<HomeSegment>) {
        val homeSegments = (segments.clone() as ArrayList<*>).filterIsInstance<HomeSegment>()
        // The gathered contents are not used further
        val contents = ArrayList<HomeContent>()
        homeSegments.forEach { segment ->
            segment.content?.let { content ->
                contents.addAll((content.clone() as Collection<*>).filterIsInstance<HomeContent>())
            }
        }
    }

    private fun showEmptyState() {
        hideLoading()
        // Users who are neither verified nor allowed to create rooms get
        // dengerin_konten_lain_dulu_ya and return_to_home; the others get be_the_first_to_get_busy
        // and start_live, which mirrors the branches of startLiveButton.
        binding.emptyTitle.text =
            if (PrefUtils.currentUser()?.isVerified != true && PrefUtils.currentUser()?.meta?.live?.canCreateLiveRoom != true) getString(
                R.string.dengerin_konten_lain_dulu_ya
            ) else getString(R.string.be_the_first_to_get_busy)
        binding.startLiveButton.text =
            if (PrefUtils.currentUser()?.isVerified != true && PrefUtils.currentUser()?.meta?.live?.canCreateLiveRoom != true) getString(
                R.string.return_to_home
            ) else getString(R.string.start_live)
        binding.emptyState.visibility = View.VISIBLE
        // The create button and the list are hidden and the app bar collapsed, so only the empty
        // state remains; showLoadingState restores them.
        binding.createRoomButton.visibility = View.GONE
        binding.podcastRecycler.visibility = View.GONE
        binding.appBar.setExpanded(false)
    }

    /**
     * With rows present only the loader is removed and the list stays; the error view appears only
     * when segments is empty.
     */
    private fun updateErrorState(message: String?) {
        if (segments.isEmpty()) {
            showErrorView(message)
        } else {
            hideLoading()
        }
    }

    private fun showErrorView(message: String?) {
        adapter.setLoadingMore(false)
        binding.errorView.handleError(message, screenName = "Live_AllRoom", errorMessage = message)
        binding.appBar.setExpanded(false)
    }

    /**
     * Undoes showEmptyState: hides the empty panel, shows the list again and sets the create
     * button by permission.
     */
    private fun showLoadingState() {
        binding.errorView.showCustomView(R.layout.default_view_loader)
        binding.emptyState.visibility = View.GONE
        binding.podcastRecycler.visibility = View.VISIBLE
        binding.createRoomButton.visibility =
            if (canCreateLiveRoom()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /** Verified users may start a room even without canCreateLiveRoom, as the create button shows. */
    private fun canCreateLiveRoom() = PrefUtils.currentUser()?.isVerified == true
            || PrefUtils.currentUser()?.meta?.live?.canCreateLiveRoom == true

    /**
     * currentPage comes from the adapter's paging. Example: totalCount 10 and pageLimit 4 give
     * ceil(2.5) = 3 pages; currentPage 2 sets offset 3 and loads, while currentPage 3 sets offset
     * 4 > 3 and only stops the footer spinner, leaving offset at 4.
     */
    override fun onLoadMore(currentPage: Int, totalItemsCount: Int, view: RecyclerView) {
        offset = currentPage + 1
        if (totalCount != -1 && ceil((totalCount.toDouble()) / pageLimit).toInt() < offset)
            adapter.setLoadingMore(false)
        else
            loadSegments(true)
    }

    /**
     * The full loader appears only when nothing is on screen; otherwise the swipe spinner alone
     * shows progress and the list stays visible.
     */
    override fun onRefresh() {
        refresh(
            force = true,
            showLoading = segments.isEmpty() && banners.isEmpty()
        )
    }
}
