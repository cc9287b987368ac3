/*
 * Shows a paged "see all" list for one home segment or one playlist, described by a
 * LihatSemuaEvent passed in through the fragment arguments. onCreate reads the arguments and may
 * log the page view. onViewCreated shows a loader chosen by event type and starts loadContent.
 * Each loaded page goes to one of two adapters, chosen once in setupRecyclerView, and onLoadMore
 * asks for the next page. Player events and live reminder events update single rows through the
 * shared contents list.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.FlowCollector
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.dashboard.viewmodel.DashboardViewModel
import noice.app.modules.indexpages.model.LihatSemuaEvent
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.podcast.model.Content
import noice.app.player.models.PlayerEvent
import org.greenrobot.eventbus.EventBus

/**
 * The fragment also acts as the adapters' load-more listener, so paging is driven from onLoadMore.
 */
class HomeLihatSemuaFragment : BaseFragment(), BaseListAdapter.LoadMoreListener {
    private lateinit var binding: HomeLihatSemuaBinding
    /**
     * Set in onAttach, so any use before the fragment is attached throws for an uninitialised
     * lateinit.
     */
    private lateinit var mContext: Context

    /**
     * At most one of these two adapters is created, because setupRecyclerView returns early once
     * either exists.
     */
    private var segmentAdapter: HomeLihatSemuaAdapter? = null
    private var recommendationAdapter: HomeContentAdapter? = null
    private var segment: HomeSegment? = null
    private var event: LihatSemuaEvent? = null
    private var extraData: ExtraData? = null

    /**
     * When the event carries no title, the toolbar title and the page-view log come from the first
     * bound segment, and isTitleSet stops this from happening twice.
     */
    private var isTitleEmpty = false
    private var isTitleSet = false
    private var permissionDialog: PermissionRequester? = null

    /**
     * Backs both adapters for non-playlist segments; indexes found here are used as adapter
     * positions in notifyItemChanged.
     */
    private val contents = arrayListOf<HomeContent>()
    /**
     * Used only as the playlist adapter's data set.
     */
    private val podcastContents = arrayListOf<Content>()

    private val pageSize = 15
    /**
     * One-based page number; loadContent resets it to 1 for a fresh load, and failed or empty
     * results step it back by one.
     */
    private var page = 1
    private var source = ""
    private val permissions = arrayListOf(Manifest.permission.POST_NOTIFICATIONS)

    private val viewModel : DashboardViewModel by viewModels()

    companion object {
        // The bundle keys written here must match the keys readArguments reads back.
        fun newInstance(
            data: LihatSemuaEvent,
            source: String,
            extraData: ExtraData?
        ): HomeLihatSemuaFragment {
            return HomeLihatSemuaFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("DATA", data)
                bundle.putString("SOURCE", source)
                bundle.putParcelable("EXTRA_DATA", extraData)
                arguments = bundle
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()

        // readArguments must run first, because event is still null before it.
        isTitleEmpty = event?.title.isNullOrEmpty()
        // A missing title delays page tracking until bindSegment receives the segment's own title.
        if (!isTitleEmpty) trackPageView(event?.title ?: "")

        permissionDialog = PermissionRequester(
            fragment = this,
            permissions = permissions,
            deniedTitle = getString(R.string.title_notification_permission),
            deniedDescription = getString(R.string.description_notification_permission),
            notificationButton = getString(R.string.notification_permission_positive_button),
            settingsTitle = getString(R.string.notification_permission_negative_button)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HomeLihatSemuaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeLiveTrigger()
        // The loader layout depends on event.type, so it is set before loading begins;
        // loader.hide() runs in the load callbacks.
        showLoader()
        loadContent(false)
    }

    private fun initViews() {
        // Play and loader states of visible rows follow player events for as long as this view
        // lives.
        PlayerEventBus.getPlayerEventObserver()
            .subscribeMusicButtonEvents(viewLifecycleOwner) { updateLoadingState(it) }
        binding.toolbar.setToolbarTitle(event?.title ?: "")
        binding.toolbar.setBackClick { onBackClicked() }
        binding.toolbar.setRightIconListener { onSearchClicked() }
        binding.toolbar.binding.rightIcon.contentDescription = "Cari"
    }

    private fun readArguments() {
        arguments?.let {
            // On API 33 and above the typed overload is used; on older versions the untyped result
            // is cast with as?, so a value of the wrong type becomes null and is not thrown.
            event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("DATA", LihatSemuaEvent::class.java)
            } else {
                it.getParcelable<Parcelable>("DATA") as? LihatSemuaEvent
            }

            source = it.getString("SOURCE", "") ?: ""
            extraData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("EXTRA_DATA", ExtraData::class.java)
            } else {
                it.getParcelable<Parcelable>("EXTRA_DATA") as? ExtraData
            }
        }
    }

    private fun setupRecyclerView() {
        // Runs once per fragment instance: the layout manager is chosen from whichever segment is
        // bound first and is not chosen again for later pages.
        if (segmentAdapter != null || recommendationAdapter != null) return

        val recyclerView = binding.recycler

        // Playlists always use a vertical list backed by podcastContents, and the event type falls
        // back to "radioPodcast".
        if (event?.isPlaylist == true) {
            recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)

            segmentAdapter = HomeLihatSemuaAdapter(
                recyclerView = recyclerView,
                loadMoreListener = this,
                type = event?.type ?: "radioPodcast",
                dataSet = podcastContents,
                sectionId = "content",
                mContext = mContext,
                extraData = extraData
            )
        } else {
            val layoutManager = when {
                // A grid is used only for a span above one; for example, span 3 gives three
                // columns, while span 1 or a missing span gives a vertical list.
                segment?.viewOptions?.indexPage?.span != null &&
                        segment?.viewOptions?.indexPage?.span!! > 1 -> {
                    val spanCount = segment?.viewOptions?.indexPage?.span!!
                    GridLayoutManager(mContext, spanCount, GridLayoutManager.VERTICAL, false)
                }
                else -> {
                    LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                }
            }

            recyclerView.layoutManager = layoutManager

            // Both recommendation types go to HomeContentAdapter; every other type goes to
            // HomeLihatSemuaAdapter, which also receives the permission requester.
            if (event?.type == "content_recommendation" ||
                event?.type == "personalised_recommendation") {
                recommendationAdapter = HomeContentAdapter(
                    recyclerView = recyclerView,
                    loadMoreListener = this,
                    dataSet = contents,
                    title = segment?.entityType,
                    segmentType = event?.type,
                    mContext = mContext,
                    extraData = extraData
                )
            } else {
                segmentAdapter = HomeLihatSemuaAdapter(
                    recyclerView = recyclerView,
                    loadMoreListener = this,
                    type = segment?.viewOptions?.viewType.toString(),
                    dataSet = contents,
                    sectionId = segment?.entityType,
                    mContext = mContext,
                    extraData = extraData,
                    source = permissionDialog
                )
            }
        }

        // Drops the decoration at index 0 before adding the spacing decoration, so spacing is not
        // added twice on the same RecyclerView.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        val spacing = mContext.resources.getDimensionPixelSize(R.dimen.dp16)
        recyclerView.addItemDecoration(
            SpacingItemDecoration(spacing)
        )

        val isRecommendationEvent = event?.type == "content_recommendation" ||
                event?.type == "personalised_recommendation"

        recyclerView.adapter = if (isRecommendationEvent) recommendationAdapter else segmentAdapter
    }

    /**
     * launchWhenStarted suspends collection while the view is below STARTED, and the collection
     * ends with the view's lifecycle.
     */
    private fun observeLiveTrigger() = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
        LiveTrigger.events.collect(LiveTriggerCollector())
    }

    private inner class LiveTriggerCollector : FlowCollector<LiveTrigger.Event> {
        override suspend fun emit(value: LiveTrigger.Event) {
            when (value) {
                is LiveTrigger.Event.ReminderChanged -> {
                    // Finds the row by equality with the event payload; a payload that is not a
                    // HomeContent casts to null and matches no row.
                    val index = contents.indexOfFirst {
                        it == value.data as? HomeContent
                    }
                    // Only recommendation lists refresh a row on a reminder change; other types
                    // ignore the event.
                    if (index != -1 &&
                        (event?.type == "content_recommendation" ||
                                event?.type == "personalised_recommendation")) {
                        recommendationAdapter?.notifyItemChanged(index)
                    }
                }
                else -> {}
            }
        }

    }

    private fun onBackClicked() {
        // The host activity must be an AppCompatActivity, otherwise this cast throws.
        val context = mContext as AppCompatActivity
        context.onBackPressed()
    }

    private fun onSearchClicked() {
        AnalyticsTracker.logSourceEvent(
            "",
            "search_bar_clicked",
            event?.screenName
        )
        // The page source is the screen name plus "_Page", for example "Home" gives "Home_Page".
        val openEvent = OpenIndexEvent(
            "OPEN_SEARCH_PAGE",
            pageSource = "${event?.screenName}_Page"
        )
        EventBus.getDefault().post(openEvent)
    }

    fun loadContent(append: Boolean) {
        // A non-append load starts again from page 1, which is how the first load and any refresh
        // get fresh data.
        if (!append) page = 1

        if (event?.isPlaylist == true) {
            viewModel
                .fetchPlaylistContent(event?.id ?: "", page, pageSize)
                .observe(viewLifecycleOwner) { response ->
                    if (response.status == ResourceStatus.SUCCESS && !response.data.isNullOrEmpty()) {
                        // The outer check already makes the list non-empty, so the adapter is set
                        // up before the first playlist items are set or appended.
                        if (response.data.isNotEmpty()) {
                            setupRecyclerView()
                            if (append) {
                                segmentAdapter?.appendItems(response.data)
                            } else {
                                segmentAdapter?.setItems(response.data)
                            }
                        } else {
                            segmentAdapter?.setLoadMoreEnabled(false)
                        }
                    } else page--
                    binding.loader.hide()
                }
        } else {
            viewModel
                .fetchSegment(event?.id ?: "", page, pageSize)
                .observe(viewLifecycleOwner) { response ->
                    when (response?.status) {
                        // Data that arrives with a LOADING status is bound at once, so content can
                        // show before the final result; the loader stays up until SUCCESS or
                        // failure.
                        ResourceStatus.LOADING -> {
                            if (!response.data?.data.isNullOrEmpty() &&
                                !response.data?.data?.get(0)?.content.isNullOrEmpty()) {
                                bindSegment(response.data?.data?.get(0), append)
                            }
                        }

                        ResourceStatus.SUCCESS -> {
                            if (!response.data?.data.isNullOrEmpty()) {
                                if (!response.data?.data?.get(0)?.content.isNullOrEmpty()) {
                                    bindSegment(response.data?.data?.get(0), append)
                                } else {
                                    // A successful segment with no content is the end of the list,
                                    // so load-more is turned off on whichever adapter is active.
                                    if (event?.type == "content_recommendation" ||
                                        event?.type == "personalised_recommendation") {
                                        recommendationAdapter?.setLoadMoreEnabled(false)
                                    } else {
                                        segmentAdapter?.setLoadMoreEnabled(false)
                                    }
                                }
                            } else {
                                // No segment in a successful response counts like a failure, and
                                // the page is stepped back.
                                page--
                            }
                            binding.loader.hide()
                        }

                        else -> {
                            // Covers error statuses and a null response.
                            page--
                            binding.loader.hide()
                        }
                    }
                }
        }
    }

    private fun bindSegment(segment: HomeSegment?, append: Boolean) {
        // The segment is stored before setupRecyclerView, because that method reads its span, view
        // type and entity type.
        this.segment = segment

        if (isTitleEmpty && !isTitleSet) {
            binding.toolbar.setToolbarTitle(this.segment?.title ?: "")
            trackPageView(this.segment?.title ?: "")
            isTitleSet = true
        }

        setupRecyclerView()

        // A segment with null content binds an empty list, which clears the rows on a non-append
        // load.
        val content = this.segment?.content ?: arrayListOf()

        when {
            event?.type == "content_recommendation" ||
                    event?.type == "personalised_recommendation" -> {
                if (append) {
                    recommendationAdapter?.appendItems(content)
                } else {
                    recommendationAdapter?.setItems(content)
                }
            }
            else -> {
                if (append) {
                    segmentAdapter?.appendItems(content)
                } else {
                    segmentAdapter?.setItems(content)
                }
            }
        }
    }

    private fun updateLoadingState(event: PlayerEvent) {
        // First clears the play and loader flags on every other row, so at most one row shows
        // playback once the event's item is handled below.
        contents.filter { (it.isPlaying == true || it.showLoader) && it.id != event.exoData?.id }
            .forEach { oldItem ->
                oldItem.isPlaying = false
                oldItem.showLoader = false

                // The position is looked up again, since filter returns a new list whose indexes
                // differ from those in contents.
                val oldIndex = contents.indexOf(oldItem)
                if (oldIndex != -1) {
                    segmentAdapter?.notifyItemChanged(oldIndex)
                    recommendationAdapter?.notifyItemChanged(oldIndex)
                }
            }

        val newItem = contents.firstOrNull { it.id == event.exoData?.id }
        newItem?.let { item ->
            when (event.event) {
                "PLAY_SHOW_LOADER", "PAUSE_END_LOADER" -> {
                    // PLAY_SHOW_LOADER turns both flags on and PAUSE_END_LOADER turns both off,
                    // storing the paused position in seconds as elapsed time.
                    item.isPlaying = event.event == "PLAY_SHOW_LOADER"
                    item.showLoader = event.event == "PLAY_SHOW_LOADER"

                    if (event.event == "PAUSE_END_LOADER") {
                        event.currentContentPositionMs?.let {
                            item.meta?.timeElapsed = AppUtils.millisToSeconds(it).toLong()
                        }
                    }
                }
                "SHOW_LOADER", "END_LOADER" -> {
                    // These two events change only the loader flag and leave the play state as it
                    // is.
                    item.showLoader = event.event == "SHOW_LOADER"
                }
            }

            // The matching row is redrawn even for an event name that changed no flag.
            val index = contents.indexOf(item)
            if (index != -1) {
                segmentAdapter?.notifyItemChanged(index)
                recommendationAdapter?.notifyItemChanged(index)
            }
        }
    }

    fun trackPageView(title: String) {
        // Spaces become underscores and the title is lower-cased, so "Top Podcast" logs
        // "top_podcast_lihatSemua_page_opened".
        AnalyticsTracker.logPageView(
            "${title.replace(" ", "_").lowercase()}_lihatSemua_page_opened",
            event?.screenName
        )

        var bundle = Bundle()
        bundle.putString("segmentName", title.replace(" ", "_").lowercase())
        bundle.putString("source", source)
        // A non-empty source in extraData replaces the fragment's source in this bundle; the third
        // bundle below always uses the fragment's source.
        extraData?.source?.let {
            if (it.isNotEmpty()) {
                bundle.putString("source", it)
            }
        }
        AnalyticsTracker.logEventWithSession("segment_page_viewed", bundle)

        bundle = Bundle()
        bundle.putString("segment name", title.replace(" ", "_").lowercase())
        bundle.putString("source", source)
        extraData?.source?.let {
            if (it.isNotEmpty()) {
                bundle.putString("source", it)
            }
        }
        PlayerAnalytics.trackBundle("segment page viewed", bundle)

        bundle = Bundle()
        bundle.putString("segment name", title.replace(" ", "_").lowercase())
        bundle.putString("source", source)
        EventTracker.trackBundleEvent(mContext, "segment page viewed", bundle)

        // Radio podcast pages also log a screen_view carrying the parent id as radioId.
        if (event?.type == "radioPodcast") {
            bundle = Bundle()
            bundle.putString("screen_name", "Radio_Podcast_Page")
            bundle.putString("previousScreen", event?.screenName)
            bundle.putString("radioTitle", title)
            bundle.putString("radioId", event?.parrentId ?: "")
            bundle.putString("entitySubtype", "radio")
            AnalyticsTracker.logEventWithSession("screen_view", bundle)
        }
    }

    fun showLoader() {
        // Event types not listed here leave the loader layout unchanged.
        when (event?.type) {
            "radio" -> binding.loader.setLayout(R.layout.radio_loader)
            "content_horizontal", "radioPodcast" -> {
                binding.loader.setLayout(R.layout.horizontal_content_loader)
            }
            "livestream" -> binding.loader.setLayout(R.layout.lihat_live_view_loader)
            "content_recommendation",
            "personalised_recommendation", "default" -> {
                binding.loader.setLayout(R.layout.default_view_loader)
            }
            "recently_played" -> binding.loader.setLayout(R.layout.recently_played_sekelton)
            "artist" -> binding.loader.setLayout(R.layout.artist_loader)
            "audiobook" -> binding.loader.setLayout(R.layout.audio_book_loader)
        }
    }

    override fun onLoadMore(pageNo: Int, itemCount: Int, recyclerView: RecyclerView?) {
        // A full page was returned, so more pages may follow
        if (itemCount > pageSize - 1) {
            page = pageNo + 1
            loadContent(true)
        } else {
            if (event?.type == "content_recommendation" ||
                event?.type == "personalised_recommendation") {
                recommendationAdapter?.setLoadMoreEnabled(false)
            } else {
                segmentAdapter?.setLoadMoreEnabled(false)
            }
        }
    }
}
