/*
 * Shows the detail page of one podcast catalog. It reads the channel id and options from its
 * arguments, shows a cached copy of the channel when one exists, then requests fresh data and
 * binds the header, creators, authors, genres, up to four episodes, the follow state and an
 * optional ad banner. Every loaded channel passes through applyChannel, which stores it in the
 * channel field, caches network results, and then either refreshes only the episode list after a
 * sort change or rebinds the whole page through bindChannelInfo. When a loaded channel has type
 * radio, audioseries or audiobook, the page hands off to the matching fragment instead. Player
 * events, EventBus events and an app event flow keep play, loader and follow states in step with
 * the shared episodes list, and follow clicks update the UI at once and roll back if the request
 * fails.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import noice.app.R
import noice.app.modules.browser.InAppBrowserActivity
import noice.app.enums.UserAction
import noice.app.exoplayer.EpisodeViewDownloadHelper
import noice.app.model.ExtraData
import noice.app.model.ads.AdsResponse
import noice.app.model.user.User
import noice.app.modules.coins.model.SubscriptionPackage
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.media.model.MediaAction
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.model.EventPost
import noice.app.modules.podcast.model.Payload
import noice.app.modules.podcast.viewmodel.ChannelPodcastViewModel
import noice.app.modules.radio.model.RssAuthor
import noice.app.player.models.PlayerEvent
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * Registered as the app bar's offset listener in setupViews, so collapsing the header drives the
 * header and toolbar-title fades through onOffsetChanged.
 */
class ChannelPodcastFragment : BaseFragment(), AppBarLayout.OnOffsetChangedListener {

    private val viewModel by viewModels<ChannelPodcastViewModel>()
    /**
     * Passed to creatorAdapter by reference, so applyChannel refills it in place with clear and
     * addAll instead of replacing it.
     */
    private var users = arrayListOf<User>()
    /**
     * Stays empty when the argument is missing. It is the cache key, the request id, and the value
     * compared with PlayerState.playingEntityId to decide whether this page controls the current
     * playback.
     */
    private var channelId: String = ""
    private var channelTitle: String = ""
    private lateinit var ctx: Context
    /**
     * Remembers the header's last fade direction, so a fade starts only when the scroll offset
     * crosses the 0.5 threshold and not on every offset callback.
     */
    private var headerVisible = true
    /**
     * The same list instance is held by EpisodeViewDownloadHelper and ContentAdapter. It must be
     * changed in place (clear, addAll, set) and never reassigned, or those holders would keep
     * showing a stale list. When filled from channel contents it holds at most four items.
     */
    private var episodes = arrayListOf<Content>()
    private var pageSource: String = ""
    /**
     * Collects the contents of every applied response. Because it is a set, contents that are
     * equal to ones already present are not added twice.
     */
    private var seenContents = mutableSetOf<Content>()
    lateinit var binding: FragmentChannelPodcastBinding
    /**
     * When true, onFollowClick sends mediaActionFromPopup to the server instead of the action it
     * builds itself.
     */
    internal var fromPopup = false
    /**
     * Assigned by event 206 just before the follow click is simulated. It must be set before
     * onFollowClick runs with fromPopup true.
     */
    internal lateinit var mediaActionFromPopup: MediaAction
    var channel: Channel? = null
    private var toolbarTitleVisible = false
    private var episodeAdapter: ContentAdapter? = null
    private var creatorAdapter: UserListAdapter? = null
    /**
     * 0.0 means not followed and any positive value means followed. onFollowClick toggles it, and
     * updateFollowButton copies it into the channel's follow user action.
     */
    internal var followValue = 0.0
    /**
     * While set, the next event 130 is consumed without being applied.
     */
    internal var skipFollowUpdate = false
    private lateinit var episodeViewDownloadHelper: EpisodeViewDownloadHelper
    /**
     * elapsedRealtime of the last follow click that passed the login check. It drives the 800 ms
     * debounce in onFollowClick.
     */
    private var lastFollowClickTime: Long = 0L
    /**
     * Holds only POST_NOTIFICATIONS, and onFollowClick consults it only on API 33 and later.
     */
    private val notificationPermissions: ArrayList<String> = arrayListOf(Manifest.permission.POST_NOTIFICATIONS)
    private var notificationPermissionDialog: PermissionRequester? = null
    private var previousScreen: String? = null
    private var authorsAdapter: RssAuthorAdapter? = null
    private var adsResponse: AdsResponse? = null
    /**
     * One-shot flag. bindChannelInfo clears it before clicking play, so a later rebind does not
     * start playback again.
     */
    private var playContentDirectly = false
    private var extraData: ExtraData? = null

    companion object {
        /**
         * The bundle keys written here must match the keys onCreate reads back.
         */
        fun newInstance(id: String, source: String, pageSource: String, playContentDirectly: Boolean, extraData: ExtraData?): ChannelPodcastFragment {
            val fragment = ChannelPodcastFragment()
            val args = Bundle()
            args.putString("channelId", id)
            args.putString("SOURCE", source)
            args.putString("PAGE_SOURCE", pageSource)
            args.putBoolean("PLAY_CONTENT_DIRECTLY", playContentDirectly)
            args.putParcelable("EXTRA_DATA", extraData)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // ctx is lateinit, so every method that uses it must run after onAttach.
        this.ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channelId = arguments?.getString("channelId") ?: ""
        previousScreen = arguments?.getString("SOURCE") ?: ""
        pageSource = arguments?.getString("PAGE_SOURCE") ?: ""
        // getBoolean already returns false for a missing key, so the elvis only covers missing
        // arguments.
        playContentDirectly = arguments?.getBoolean("PLAY_CONTENT_DIRECTLY") ?: false
        // From API 33 the typed getParcelable is used; on older versions the result is cast. In
        // both cases extraData is null when the key is absent.
        extraData = arguments?.let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("EXTRA_DATA", ExtraData::class.java)
            } else {
                bundle.getParcelable("EXTRA_DATA") as? ExtraData
            }
        }
        // The default source page is filled in only when extraData exists. A null extraData stays
        // null.
        if (extraData?.sourcePage.isNullOrEmpty()) {
            extraData?.sourcePage = "Channel_Podcast_Page"
        }
        // Registration here is paired with unregistration in onDestroy, so the subscribers below
        // receive events for the whole fragment lifetime, not only while a view exists.
        EventBus.getDefault().register(this)
        // Built once with the dialog's title, description and button texts. onFollowClick asks it
        // whether all permissions are granted and, if not, requests the next one.
        notificationPermissionDialog = PermissionRequester(
            this, notificationPermissions,
            getString(R.string.title_notification_permission),
            getString(R.string.description_notification_permission),
            getString(R.string.notification_permission_positive_button),
            getString(R.string.notification_permission_negative_button)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the context saved in onAttach rather than with the inflater that was
        // passed in.
        binding = FragmentChannelPodcastBinding.inflate(LayoutInflater.from(ctx), container, false)
        // Created before setupViews runs, because the ContentAdapter built there takes this
        // helper. The helper receives the same episodes list and episode RecyclerView as the
        // adapter.
        episodeViewDownloadHelper = EpisodeViewDownloadHelper(
            viewLifecycleOwner,
            episodes,
            binding.rvEpisode,
            childFragmentManager,
            "Podcast_Catalog_Page",
            extraData
        )
        return binding.root
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChangedEvent(event: LoginChangeEvent) {
        // Runs retryAfterLogin 500 ms after the login change, on the main looper.
        Handler(Looper.getMainLooper())
            .postDelayed({ retryAfterLogin() }, 500)
    }

    private fun retryAfterLogin() {
        // Reloads without the cache only when a premium episode currently shown belongs to this
        // channel. With no premium episode shown, a login change leaves the page as it is.
        val content = episodes.firstOrNull { it.isPremium == true }
        if (content != null && content.catalogId == channelId) {
            reloadChannel(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerAction(actionEvent: ActionEvent) {
        // 111 reports a played or unplayed mark and redraws the list, 112 only redraws the list,
        // 130 merges a follow state sent from elsewhere, and 206 replays a follow request through
        // the follow button.
        when (actionEvent.eventCode) {
            111 -> {
                // An unchecked cast, so the event data must be a Content or a ClassCastException
                // is thrown.
                val content = actionEvent.data as Content
                reportEpisodePlayState(content)
                episodeAdapter?.notifyDataSetChanged()
            }
            112 -> {
                episodeAdapter?.notifyDataSetChanged()
            }
            130 -> {
                if (skipFollowUpdate) {
                    skipFollowUpdate = false
                    return
                }
                val mediaActionData = actionEvent.data as MediaAction
                var userActionData: MediaAction? =
                    channel?.meta?.userActions?.firstOrNull { it.action.equals(UserAction.FOLLOW.action, true) }
                followValue = mediaActionData.actionValue ?: 0.0
                if (userActionData != null) {
                    // The entry came from the same list, so its index is valid. The value is
                    // written onto it and the entry is stored back at that position.
                    userActionData.actionValue = mediaActionData.actionValue
                    val i = channel?.meta?.userActions?.indexOf(userActionData)
                    channel?.meta?.userActions?.set(i ?: 0, userActionData)
                } else {
                    // With no follow entry present, the incoming action is appended. Nothing
                    // happens when the channel or its userActions is null.
                    channel?.meta?.userActions?.add(mediaActionData)
                }
                skipFollowUpdate = false
                updateFollowButton()
            }

            206 -> {
                // The stored action is picked up by onFollowClick when fromPopup is true.
                // performClick then runs the full click path, including the network, debounce and
                // login checks.
                mediaActionFromPopup = actionEvent.data as MediaAction
                binding.layoutFollow.performClick()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        TopicManager.getInstance().update(ctx)
    }

    override fun onStart() {
        super.onStart()
        EventTracker.updateTopics(setOf("catalog podcast"))
    }

    /**
     * setupViews depends on the download helper created in onCreateView. reloadChannel runs last
     * so that the adapters exist before any data arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupCatalogMenuClick()
        reloadChannel()
    }

    /**
     * Picks the event name and action source from markedAsPlayed. For example, true gives
     * "markedPlayed" and "content_marked_as_played"; false or null gives the unplayed pair.
     */
    private fun reportEpisodePlayState(content: Content) {
        val eventName: String
        val actionSource: String
        if (content.meta?.markedAsPlayed == true) {
            eventName = "markedPlayed"
            actionSource = "content_marked_as_played"
        } else {
            eventName = "markedUnplayed"
            actionSource = "content_marked_as_unplayed"
        }
        // Elapsed time and duration are truncated to Int. A missing catalog id becomes an empty
        // string.
        val payload = Payload(
            content.meta?.timeElapsed?.toInt(),
            content.id,
            "content",
            content.catalog?.type,
            "podcast_channel",
            PrefUtils.userId,
            content.duration?.toInt(),
            catalogId = content.catalog?.id ?: ""
        )
        val eventPost = EventPost(eventName, payload, content.id ?: "")
        AnalyticsTracker.logPlaybackEnd(
            content.catalog?.type ?: "",
            content.id,
            channelId,
            actionSource,
            "podcast_channel",
            "${content.meta?.timeElapsed}",
            "${content.duration}",
            catalogTitle = content.catalog?.title ?: "",
            contentTitle = content.title ?: ""
        )
        // When online, the event goes through the view model. When offline, it is inserted into
        // the local events table on the IO dispatcher.
        if (NetworkUtils.isNetworkAvailable(ctx)) {
            viewModel.postEvent(eventPost)
        } else {
            // Offline: keep the event so it can be sent later
            CoroutineScope(Dispatchers.IO).launch {
                CacheUtils.getDatabase().eventsDao().insertEvent(eventPost)
            }
        }
    }

    private fun setupViews() {
        // channel is still null at this point. applyChannel passes the loaded channel in later
        // through setChannel.
        episodeAdapter = ContentAdapter(
            episodes,
            episodeViewDownloadHelper,
            "POD_CAST_PAGE",
            channel,
            extraData,
            "Channel_Podcast_Page"
        )
        binding.rvEpisode.addItemDecoration(
            SpacingItemDecoration(
                ctx.resources.getDimensionPixelSize(R.dimen.dp16)
            )
        )
        binding.rvEpisode.adapter = episodeAdapter
        // The creators list scrolls horizontally, with 8dp spacing between items.
        binding.creatorsView.viewHolder.recyclerView.apply {
            layoutManager =
                LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            addItemDecoration(
                SpacingItemDecoration(
                    ctx.resources.getDimensionPixelSize(R.dimen.dp8)
                )
            )
        }
        binding.playButton.setOnClickListener { onPlayButtonClick(it) }
        binding.searchBar.setOnClickListener { onSearchClick(it) }
        binding.layoutSort.setOnClickListener { showSortPopup(it) }
        binding.errorView.setOnReturnClick { retryLoad() }
        binding.appBarLayout.addOnOffsetChangedListener(this)
        // A 0 ms fade hides the collapsed-toolbar title at once, matching the initial
        // toolbarTitleVisible of false.
        binding.txtToolbarTitle.animateFade(0, View.INVISIBLE)
        binding.collapsingToolbar.setCollapsedTitleGravity(Gravity.START)
        binding.txtSeeAllEpisodes.setOnClickListener { openEpisodeListClick(it) }
        binding.toolbar.setBackClick { onBackClick(binding.toolbar) }
        binding.layoutFollow.setOnClickListener { onFollowClick(it) }
        binding.btnShare.setOnClickListener { onShareClick(it) }
        creatorAdapter = UserListAdapter(
            users,
            "CREATOR_VIEW",
            UserSelectionListener(),
            "Podcast_Catalog_Page"
        )
        binding.creatorsView.getRecyclerView().adapter = creatorAdapter
        // Bound to the view lifecycle. Each player event updates the play button, which is only
        // done when this channel is playing, and updates the episode rows.
        PlayerEventBus.getPlayerEventObserver()
            .subscribePlayerEvents(
                viewLifecycleOwner, emptyList()
            ) { event ->
                updatePlayerBar(event)
                updateEpisodeStates(event)
            }
        AppEventFlow
            .subscribe(
                viewLifecycleOwner
            ) { actionEvent ->
                if (actionEvent is Content && actionEvent.catalogId == channelId) {
                    val index = episodes.indexOf(actionEvent)
                    if (index != -1) {
                        AppUtils.showIconSnackbar(binding.root.rootView, null, getString(R.string.open_content2), R.drawable.ic_tick_green_success)
                        episodes[index] = actionEvent
                        episodeAdapter?.notifyItemChanged(index)
                    }
                } else if (actionEvent is SubscriptionPackage) {
                    reloadChannel(true)
                }
            }
    }

    /**
     * Shows the loader and then loads. ignoreCache false tries the local cache before going to the
     * network.
     */
    private fun reloadChannel(ignoreCache: Boolean = false) {
        showLoader()
        fetchChannel(ignoreCache)
    }

    /**
     * Skips the cache and requests with loadEpisodes' defaults.
     */
    private fun retryLoad() {
        showLoader()
        loadEpisodes()
    }

    private fun updateEpisodeStates(event: PlayerEvent) {
        // First clears the playing and loader flags on every other episode. If a cleared episode
        // was the previous player item, it keeps that item's last elapsed time.
        episodes.filter { (it.isPlaying || it.showLoader) && it.id != event.exoData?.id }
            .forEach { content ->
                content.isPlaying = false
                content.showLoader = false
                if (event.previousExoData?.id == content.id) {
                    event.previousExoData?.timeElapsed?.let { content.meta?.timeElapsed = it }
                }
                val index = episodes.indexOf(content)
                if (index != -1) episodeAdapter?.notifyItemChanged(index)
            }
        val content = episodes.firstOrNull { it.id == event.exoData?.id }
        content?.let {
            // Example: a "PLAY_SHOW_LOADER" event for episode B while A was playing leaves A with
            // both flags false and B with isPlaying and showLoader true. Other event names change
            // no flags, but the row is still redrawn.
            when (event.event) {
                "SHOW_LOADER", "END_LOADER" -> {
                    content.showLoader = event.event == "SHOW_LOADER"
                    event.position?.let {
                        // The position string is parsed as a double and truncated, so "12.7" is
                        // stored as 12.
                        content.meta?.timeElapsed = AppUtils.parseDouble(it).toLong()
                    }
                }
                "PLAY_SHOW_LOADER", "PAUSE_END_LOADER" -> {
                    content.isPlaying = event.event == "PLAY_SHOW_LOADER"
                    content.showLoader = event.event == "PLAY_SHOW_LOADER"
                    event.position?.let {
                        content.meta?.timeElapsed = AppUtils.parseDouble(it).toLong()
                    }
                }
            }
            val index = episodes.indexOf(content)
            if (index != -1) episodeAdapter?.notifyItemChanged(index)
        }
    }

    private fun updatePlayerBar(event: PlayerEvent) {
        // Only playback of this channel changes the play button. Events from other sources are
        // ignored.
        if (PlayerState.playingEntityId != channelId) return
        binding.playButton.handlePlayerEvent(event)
    }

    private fun fetchChannel(ignoreCache: Boolean) {
        // On the cache path, a cached channel of a hand-off type opens its own fragment and stops
        // here. Otherwise the cached channel is shown and the network load follows. With no cache
        // entry, openDeepLink(null) returns false and only the network load runs.
        if (!ignoreCache) {
            AppUtils.launchWithCallback(lifecycleScope,
                { CacheUtils.getCachedChannel(channelId) },
                { cachedChannel ->
                    if (!openDeepLink(cachedChannel?.data)) {
                        cachedChannel?.let { applyChannel(it, "", true) }
                        loadEpisodes()
                    }
                })
        } else loadEpisodes()
    }

    /**
     * Example: loadEpisodes() sends page=1, limit=5, orderBy=published_at and sort=DESC. An offset
     * other than -1 replaces page, and a selected filter of "Terdahulu" switches sort to ASC.
     */
    fun loadEpisodes(
        limit: Int = 5,
        sortType: String = "",
        offset: Int = -1
    ) {
        val options = HashMap<String, String>()
        if (offset != -1) options["offset"] = offset.toString() else options["page"] = "1"
        options["limit"] = limit.toString()
        options["sort"] = if (channel?.selectedFilter?.equals("Terdahulu", ignoreCase = true) == true) "ASC" else "DESC"
        options["orderBy"] = "published_at"
        // Stops before observing when the fragment is not attached, because the observer needs
        // viewLifecycleOwner.
        if (isDetached || isRemoving || !isAdded) return
        viewModel.getChannel(channelId, options, false).observe(viewLifecycleOwner) { response ->
            if (response?.status != ResourceStatus.LOADING && openDeepLink(response?.data?.data)) return@observe
            when (response?.status) {
                ResourceStatus.SUCCESS -> {
                    if (response?.data?.data != null) {
                        // The returned channel's filter is cleared so that applyChannel copies the
                        // user's current filter from the previous channel.
                        response?.data?.data?.selectedFilter = null
                        applyChannel(response?.data, sortType, false)
                    } else showError(
                        response?.message
                    )
                }
                ResourceStatus.ERROR -> showError(response?.message)
                ResourceStatus.LOADING -> {}
                else -> {}
            }
        }
    }

    private fun applyChannel(
        response: ApiResponse<Channel>?,
        sortType: String,
        isCache: Boolean
    ) {
        // Keeps the sort choice across reloads. A first load, with no previous channel or filter,
        // defaults to "Terbaru".
        if (response?.data?.selectedFilter.isNullOrEmpty() && response?.data != null)
            response.data?.selectedFilter = if (!channel?.selectedFilter.isNullOrEmpty()) channel?.selectedFilter else "Terbaru"
        channel = response?.data
        // Contents from cached and network responses both feed seenContents.
        response?.data?.contents?.let { seenContents.addAll(it) }
        binding.txtSelectedFilter.text = channel?.selectedFilter
        episodeAdapter?.setChannel(channel)
        // Only network responses are cached: the whole response is serialized with Gson and keyed
        // by channelId.
        if (!isCache) CacheUtils.putDataToCache(LocalCacheData(channelId, Gson().toJson(response)))
        // Ads are requested once per network response, and only when the channel enables display
        // ads.
        if (channel?.displayAdsEnabled == true && !isCache) loadAdsResponse()
        // The "filter" path, taken after a sort change, replaces only the episode list with the
        // first four contents and leaves the header, creators and loader untouched.
        if (sortType == "filter") {
            episodes.clear()
            if ((channel?.contents?.size ?: 0) > 4) {
                channel?.contents?.take(4)?.let { episodes.addAll(it) }
            } else {
                episodes.addAll(channel?.contents ?: arrayListOf())
            }
            episodeAdapter?.notifyDataSetChanged()
        } else {
            bindChannelInfo()
            // When this channel is the playing entity, the play button is synced with the current
            // playback state through synthetic PLAY or SHOW_LOADER events.
            if (PlayerState.playingEntityId == channelId) {
                val player = AppUtils.getPlayerActivity(ctx)?.getPlaybackState(PlayerState.currentSource)
                if (player?.isPlaying == true) updatePlayerBar(PlayerEvent("PLAY"))
                if (player?.isLoading == true) updatePlayerBar(PlayerEvent("SHOW_LOADER"))
            }
            if (!channel?.users.isNullOrEmpty()) {
                binding.creatorsView.visibility = View.VISIBLE
                users.clear()
                users.addAll(channel?.users ?: arrayListOf())
                creatorAdapter?.notifyDataSetChanged()
            } else binding.creatorsView.visibility = View.GONE
            hideLoader()
            // Page-view tracking runs only for network data, so a cached render followed by a
            // network render is counted once.
            if (!isCache) {
                trackPageView()
            }
        }
    }

    private fun showError(message: String?) {
        // The error screen appears only when nothing has been shown yet. If a channel is already
        // bound, for example from the cache, it stays visible and the loader is hidden.
        if (channel == null) {
            binding.errorView.handleError(message, screenName = "Podcast_Catalog_Page", errorMessage = message)
        } else hideLoader()
    }

    private fun bindChannelInfo() {
        if (isDetached || isRemoving || !isAdded) return
        val rssData = AppUtils.getCatalogContact(channel?.data)
        // The website button appears only when the catalog contact has a non-empty link, which it
        // opens in the in-app browser.
        if (rssData?.link.isNullOrEmpty().not()) {
            binding.btnWebsite.setOnClickListener { InAppBrowserActivity.start(ctx, rssData?.link.toString(), channel?.title ?: "") }
            binding.btnWebsite.visibility = View.VISIBLE
        } else binding.btnWebsite.visibility = View.GONE
        val authorsList = arrayListOf<RssAuthor>()
        if (!rssData?.authors.isNullOrEmpty() && rssData != null) {
            // Authors are grouped by role, with a null role counted as "", and each role becomes
            // one row of joined names. For example, two authors with role "host" and one with
            // "editor" give two rows.
            val groupedAuthors = rssData.authors?.groupBy { it.role ?: "" }
            groupedAuthors?.forEach { (singer, listOfAuthors) ->
                val names = listOfAuthors.map { it.name ?: "" }
                val name = AppUtils.joinNames(ArrayList(names))
                authorsList.add(RssAuthor(name, singer))
            }
        }
        if (!rssData?.copyright.isNullOrEmpty()) {
            authorsList.add(RssAuthor(rssData?.copyright, getString(R.string.copyright)))
        }
        when {
            authorsList.isNotEmpty() -> {
                // The adapter and its spacing decoration are created only once, so repeated binds
                // do not stack decorations.
                if (authorsAdapter == null) {
                    authorsAdapter = RssAuthorAdapter()
                    binding.rvAuthors.adapter = authorsAdapter
                    binding.rvAuthors.addItemDecoration(
                        SpacingItemDecoration(
                            ctx.resources.getDimensionPixelSize(R.dimen.dp16)
                        )
                    )
                }
                authorsAdapter?.setAuthors(authorsList)
                binding.authorsHeader.visibility = View.VISIBLE
                binding.rvAuthors.visibility = View.VISIBLE
            }
            else -> {
                binding.authorsHeader.visibility = View.GONE
                binding.rvAuthors.visibility = View.GONE
            }
        }


        // When the channel has no contents, the current episodes stay as they are.
        if (!channel?.contents.isNullOrEmpty()) {
            episodes.clear()
            // Example: 12 contents show the first 4, and the "see all" label uses
            // meta.contentCount rather than the list size.
            if ((channel?.contents?.size ?: 0) > 4) {
                channel?.contents?.take(4)?.let { episodes.addAll(it) }
                val s = "Lihat semua episode (${channel?.meta?.contentCount ?: 0})"
                binding.txtSeeAllEpisodes.text = s
                binding.txtSeeAllEpisodes.visibility = View.VISIBLE
            } else {
                episodes.addAll(channel?.contents ?: arrayListOf())
                binding.txtSeeAllEpisodes.visibility = View.GONE
            }
            episodeAdapter?.notifyDataSetChanged()
        }
        updateSubtitle()
        binding.txtTitle.text = channel?.title
        // When both descriptions are present, the HTML one is shown.
        if (channel?.description.isNullOrEmpty() && channel?.htmlDescription.isNullOrEmpty()) {
            binding.txtDescription.visibility = View.GONE
        } else {
            val description =
                if (channel?.htmlDescription.isNullOrEmpty()) "${channel?.description}" else "${channel?.htmlDescription}"
            binding.txtDescription.setText(description)
            binding.txtDescription.setListener(ReadMoreListener(description, this))
            binding.txtDescription.visibility = View.VISIBLE
        }
        ImageUtils.loadImage(
            binding.imgThumbnail,
            channel?.smallImage,
            placeholder = R.drawable.ic_thumb_default,
            originalUrl = channel?.image
        )
        ImageUtils.loadBlurredImage(channel?.smallImage, binding.imgBackground)
        channelTitle = "${channel?.title}"
        binding.txtToolbarTitle.text = channelTitle
        val follow = channel?.meta?.userActions?.firstOrNull { it.action.equals(UserAction.FOLLOW.action, true) }
        // A follow entry with a null value leaves followValue and the button as they were.
        follow?.let {
            if (it.actionValue != null) {
                followValue = it.actionValue!!
                updateFollowButton()
            }
        }
        if (channel?.genres.isNullOrEmpty()) binding.rvGenres.visibility =View.GONE else {
            val adapter = GenreAdapter(ctx, channel?.genres ?: arrayListOf(), "Podcast_Catalog_Page")
            // The previous spacing decoration is removed before a new one is added, so each rebind
            // keeps exactly one. A new adapter is set every time.
            if (binding.rvGenres.itemDecorationCount > 0) binding.rvGenres.removeItemDecorationAt(0)
            binding.rvGenres.addItemDecoration(
                SpacingItemDecoration(
                    ctx.resources.getDimensionPixelSize(R.dimen.dp8)
                )
            )
            binding.rvGenres.adapter = adapter
            binding.rvGenres.visibility = View.VISIBLE
        }
        updateSourceBadge()
        // Auto-play happens on the first full bind only, because the flag is cleared before the
        // click.
        if (playContentDirectly) {
            playContentDirectly = false
            binding.playButton.performClick()
        }
    }

    private fun updateSourceBadge() {
        // The channel's own source comes first, and the first episode's catalog source is the
        // fallback. Without either, no badge is shown.
        val source = if (!channel?.source.isNullOrEmpty()) {
            channel?.source ?: ""
        } else if (episodes.isNotEmpty() && !episodes[0].catalog?.source.isNullOrEmpty()) {
            episodes[0].catalog?.source ?: ""
        } else ""
        // The badge appears only for exclusive, original or special, compared case-insensitively,
        // and never for livestream channels. For example, "Original" is shown as "ORIGINAL".
        if (channel?.type != "livestream" && (source.equals("exclusive", true) || source.equals("original", true) ||
                    source.equals("special", true))
        ) {
            binding.txtSourceBadge.text = source.uppercase()
            binding.txtSourceBadge.visibility = View.VISIBLE
            binding.viewSourceBadge.visibility = View.VISIBLE
        } else {
            binding.txtSourceBadge.visibility = View.GONE
            binding.viewSourceBadge.visibility = View.GONE
        }
    }

    private fun onBackClick(view: View) {
        (ctx as AppCompatActivity).onBackPressed()
    }

    private fun showLoader() {
        binding.errorView.showLoading(R.layout.channel_loader)
    }

    private fun hideLoader() {
        binding.errorView.hide()
    }

    private fun showSortPopup(view: View) {
        // The popup is built with the current filter as text, so "null" is passed when there is no
        // channel or filter.
        val popupView = SortFilterPopup(ctx, "${channel?.selectedFilter}")
        popupView.setClickListener { sortType -> onSortSelected(sortType) }
        popupView.initView()
        val sortPopupWindow = PopupWindow(
            popupView,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            true
        )
        sortPopupWindow.elevation = 8.0f
        sortPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(ctx, R.drawable.background_shadow))
        popupView.setPopup(sortPopupWindow)
        sortPopupWindow.animationStyle = android.R.style.Animation_Dialog
        sortPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(ctx, R.drawable.transparent))
        sortPopupWindow.isOutsideTouchable = false
        // Anchored below the sort control. The x offset is the control's right edge minus 100 px
        // and the y offset is -90 px.
        sortPopupWindow.showAsDropDown(
            binding.layoutSort,
            binding.layoutSort.right - 100,
            -90
        )
    }

    /**
     * Storing the choice on the channel lets loadEpisodes compute the sort parameter and lets
     * applyChannel carry the filter over. sortType "filter" selects applyChannel's list-only path.
     */
    private fun onSortSelected(sortType: String?) {
        channel?.selectedFilter = sortType
        loadEpisodes(sortType = "filter")
    }

    /**
     * Returns true when the channel type is handled by another screen and that screen has been
     * opened. The type is compared case-insensitively, and a null channel returns false.
     */
    private fun openDeepLink(channel: Channel?): Boolean {
        when {
            channel?.type.equals("radio", ignoreCase = true) -> {
                val fragment = RadioDetailFragment.newInstance(channelId, "Deep_Link", extraData = extraData)
                openChildFragment(fragment, RadioDetailFragment::class.java.simpleName)
                return true
            }

            channel?.type.equals("audioseries", ignoreCase = true) -> {
                val fragment = AudioSeriesFragment.newInstance(channelId, "Deep_Link", "Deep_Link", extraData = extraData)
                openChildFragment(fragment, AudioSeriesFragment::class.java.simpleName)
                return true
            }

            channel?.type.equals("audiobook", ignoreCase = true) -> {
                val fragment = AudioBookDetailFragment.newInstance(channelId, "Deep_Link", "Deep_Link", extraData = extraData)
                openChildFragment(fragment, AudioBookDetailFragment::class.java.simpleName)
                return true
            }

            else -> return false
        }
    }

    private fun openChildFragment(fragment: Fragment, tag: String) {
        if (isRemoving || isDetached) return
        // Pops the top entry of the parent's back stack before adding the new fragment to the same
        // container.
        parentFragment?.childFragmentManager?.popBackStack()
        parentFragment?.childFragmentManager
            ?.beginTransaction()
            ?.add(R.id.homeContainer, fragment)
            ?.addToBackStack(tag)
            ?.commit()
    }

    /**
     * Opens the full episode list in the parent's container and adds it to the back stack under
     * the class name.
     */
    private fun openEpisodeListClick(view: View) {
        val bundle = ChannelEpisodeFragment.newInstance(
            "${channel?.title}",
            "${channel?.id}",
            channelData = channel,
            extraData = extraData)
        parentFragment?.childFragmentManager
            ?.beginTransaction()
            ?.add(R.id.homeContainer, bundle)
            ?.addToBackStack(ChannelEpisodeFragment::class.java.simpleName)
            ?.commit()
    }

    private fun setupCatalogMenuClick() {
        binding.btnMenu.setOnClickListener { showCatalogMenu(it) }
    }

    private fun showCatalogMenu(view: View) {
        val bundle = Bundle()
        // The menu gets the whole channel, its type as a string ("null" when there is none) and a
        // fixed page source.
        bundle.putParcelable("CHANNEL", channel)
        bundle.putString("ENTITY_SUB_TYPE", "${channel?.type}")
        bundle.putString("PAGE_SOURCE", "podcast_channel")
        val catalogMenu = ContentActionMenu()
        catalogMenu.arguments = bundle
        catalogMenu.show(childFragmentManager, "catalogMenu")
    }

    private fun onPlayButtonClick(view: View) {
        // While an ad is playing, the click only shows a toast, and the playing context below is
        // not updated.
        if (PlayerState.isAdPlaying) {
            AppUtils.showToast(ctx, getString(R.string.playback_will_resume_after_ad))
            return
        }
        // When this channel already owns the player, the click toggles pause or resume according
        // to whether the media service is playing, and no new queue is built.
        if (PlayerState.playingEntityId == channelId) {
            if (AppUtils.getPlayerActivity(ctx)?.isMediaServicePlaying() == true) {
                PlayQueueBuilder
                    .Builder()
                    .playButton(binding.playButton)
                    .togglePlayback(ctx, false)
                AnalyticsTracker.logCatalogView(
                    "podcast",
                    "catalog_pause_clicked",
                    channelId,
                    "${channel?.title}",
                    "primary play button"
                )
            } else {
                PlayQueueBuilder
                    .Builder()
                    .togglePlayback(ctx, true)
                AnalyticsTracker.logCatalogView(
                    "podcast",
                    "catalog_play_clicked",
                    channelId,
                    "${channel?.title}",
                    sourceType = "primary play button"
                )
            }
        } else {
            AnalyticsTracker.logCatalogView(
                "podcast",
                "catalog_play_clicked",
                channelId,
                "${channel?.title}",
                sourceType = "primary play button"
            )
            // With "Terdahulu" selected, the queue is the episodes shown on this page, at most
            // four. Any other filter uses the channel's startingContents, or an empty list.
            val queue = if (channel?.selectedFilter.equals("Terdahulu", ignoreCase = true)) {
                episodes
            } else {
                channel?.startingContents ?: arrayListOf()
            }
            PlayQueueBuilder
                .Builder()
                .contents(queue)
                .playButton(binding.playButton)
                .pageSource("podcast_channel")
                .setQueueTitle("${channel?.title}")
                .setExtraData(extraData)
                .setAutoPlay(true)
                .channel(channel)
                .play(ctx)
        }
        // Runs after each of the three play paths, recording this channel as the playing context.
        PlayerState.setPlayingContext("POD_CAST_PAGE", channelId, "primary_play_button")
    }

    private fun onSearchClick(view: View) {
        AnalyticsTracker.logSourceEvent(
            "",
            "search_bar_clicked",
            "podcast_channel"
        )
        EventBus.getDefault().post(
            OpenIndexEvent(
                "OPEN_SEARCH_PAGE",
                pageSource = "Channel_Podcast_Page"
            )
        )
    }

    private fun onFollowClick(view: View) {
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            AppUtils.showSnackbar(binding, getString(R.string.this_action_requires_internet))
            return
        }
        // Debounce example: a click 500 ms after the last accepted one gives 500, which is under
        // 800, so it is dropped. The timestamp is only updated after the login check passes.
        val isDebounce = SystemClock.elapsedRealtime() - lastFollowClickTime
        if (isDebounce < 800) return
        if (!PrefUtils.isLoggedIn) {
            (AppUtils.getPlayerActivity(ctx))?.showLoginDialog(
                data = LoginDataProvider.getLoginDialogData("login-on-subscribe-catalog")
            )
            return
        }
        lastFollowClickTime = SystemClock.elapsedRealtime()
        // Toggles: any positive followValue leads to an unfollow (0.0), otherwise to a follow
        // (1.0).
        val value = if (followValue > 0) 0.0 else 1.0
        // On API 33 and later, following needs notification permission. If it is missing, the
        // permission is requested and this click does not follow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && value == 1.0) {
            if (notificationPermissionDialog?.allPermissionsGranted() == false) {
                notificationPermissionDialog?.requestNextPermission()
                return
            }
        }
        if (value == 0.0) {
            // The unfollow path decrements the local follower count, never below 0.
            if ((channel?.meta?.aggregations?.followers ?: 0) > 0)
                channel?.meta?.aggregations?.followers = (channel?.meta?.aggregations?.followers ?: 0) - 1
            AnalyticsTracker.logPodcastPageClicked(
                "podcast",
                "catalog_unfollowed",
                "${channel?.id}",
                "${channel?.title}"
            )
            val catalogUnFollowed = Bundle().apply {
                putString("vertical", "podcast")
                putString("catalog title", channel?.title ?: "")
                putString("catalog id", channelId)
                putStringArrayList("genre", arrayListOf<String>().apply { channel?.genres?.forEach { add(it.name ?: "") } })
                putString("catalog source", channel?.source ?: "")
            }
            PlayerAnalytics.logEvent(
                "catalog unfollowed", catalogUnFollowed
            )
            EventTracker.trackBundleEvent(
                ctx, "catalog unfollowed", catalogUnFollowed
            )
        } else {
            // The follow path increments the count, or sets it to 1 when the count is 0 or null.
            // Nothing changes when the aggregations object is null.
            if ((channel?.meta?.aggregations?.followers ?: 0) > 0)
                channel?.meta?.aggregations?.followers = (channel?.meta?.aggregations?.followers ?: 0) + 1
            else channel?.meta?.aggregations?.followers = 1
            AnalyticsTracker.logPodcastPageClicked(
                "podcast",
                "catalog_followed",
                "${channel?.id}",
                "${channel?.title}"
            )
            val catalogFollowed = Bundle().apply {
                putString("vertical", "podcast")
                putString("catalog title", channel?.title ?: "")
                putString("catalog id", channelId)
                putStringArrayList("genre", arrayListOf<String>().apply { channel?.genres?.forEach { add(it.name ?: "") } })
                putString("catalog source", channel?.source ?: "")
                putString("image url", channel?.image ?: "")
            }
            PlayerAnalytics.logEvent(
                "catalog followed", catalogFollowed
            )
            EventTracker.trackBundleEvent(
                ctx, "catalog followed", catalogFollowed
            )
        }
        // Adjusts per-type user counters by +1 or -1. Types other than audiobook and podcast are
        // left alone.
        if (channel?.type == "audiobook") {
            if (value == 1.0) UserAnalytics.incrementProperty("total audiobook collection", 1)
            else UserAnalytics.incrementProperty("total audiobook collection", -1)
        } else if (channel?.type == "podcast") {
            if (value == 1.0) UserAnalytics.incrementProperty("total podcast catalog followed", 1)
            else UserAnalytics.incrementProperty("total podcast catalog followed", -1)
        }
        // The state changes before the request is sent. updateFollowState rolls it back if the
        // request fails.
        followValue = value
        val eventName = if (value == 0.0) "catalog_unfollowed" else "catalog_followed"
        AnalyticsTracker.logCatalogView(
            "podcast",
            eventName,
            channel?.id,
            channel?.title ?: "",
            "catalog_page"
        )
        updateFollowButton()
        // Sends the logged-in user's id when logged in, and the guest id otherwise.
        val action = if (PrefUtils.isLoggedIn)
            MediaAction(
                UserAction.FOLLOW.action,
                value,
                channelId,
                "catalog",
                PrefUtils.user?.id.toString(),
                channel?.type,
                null
            ) else MediaAction(
            UserAction.FOLLOW.action,
            value,
            channelId,
            "catalog",
            PrefUtils.guestId,
            channel?.type,
            null
        )
        // Observes the follow request and passes each result to updateFollowState together with
        // the locally built action.
        viewModel.getCommunity(if (!fromPopup) action else mediaActionFromPopup).observe(viewLifecycleOwner) {
            updateFollowState(it, action)
        }
    }

    private fun updateFollowState(resource: Resource<*>?, action: MediaAction) {
        // Revert the optimistic follow state when the request fails
        if (resource?.status == ResourceStatus.ERROR) {
            // The rollback value comes from the built action: a failed follow (1.0) resets to 0.0,
            // and a failed unfollow resets to 1.0.
            followValue = if (action.actionValue == 1.0) 0.0 else 1.0
            updateFollowButton()
        }
    }

    /**
     * Also writes followValue into the channel's follow entry, if there is one, and refreshes the
     * subtitle so the changed follower count appears.
     */
    internal fun updateFollowButton() {
        if (followValue == 0.0) {
            binding.txtFollow.text = getString(R.string.subscribe)
            binding.layoutFollow.isSelected = false
            binding.txtFollow.isSelected = false
            binding.imgFollow.setImageResource(R.drawable.ic_follow_black)
        } else {
            binding.layoutFollow.isSelected = true
            binding.txtFollow.isSelected = true
            binding.txtFollow.text = getString(R.string.subscribed)
            binding.imgFollow.setImageResource(R.drawable.ic_tick_white)
        }
        val action = channel?.meta?.userActions?.firstOrNull { it.action.equals(UserAction.FOLLOW.action, true) }
        action?.actionValue = followValue
        updateSubtitle()
    }

    private fun onShareClick(view: View) {
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            AppUtils.showSnackbar(binding, getString(R.string.this_action_requires_internet))
            return
        }
        ShareBottomSheet.newInstance(channel, false, null)
            .show(childFragmentManager, "share")
    }

    /**
     * Sends the page-open event to four trackers. applyChannel calls it only for network
     * responses.
     */
    private fun trackPageView() {
        AnalyticsTracker.logCatalogSelected(
            "catalog_page_opened",
            channelId,
            channel?.title ?: "",
            "",
            channel?.source ?: "",
            extraData
        )
        PlayerAnalytics.trackChannelEvent(
            "detail page viewed",
            previousScreen,
            pageSource,
            channel,
            extraData
        )
        EventTracker.trackChannelEvent(
            ctx,
            "detail page viewed",
            previousScreen,
            pageSource,
            channel,
            extraData
        )
        val screenBundle =  Bundle().apply{
            putString("screen_name", "Podcast_Catalog_Page")
            putString("previousScreen", previousScreen)
            putString("catalogTitle", channel?.title)
            putString("catalogId", channel?.id)
            putString("entitiySubtype", channel?.type)
        }
        AnalyticsTracker.logEvent("screen_view", screenBundle)
    }

    private fun loadAdsResponse() {
        // Shows the banner only when the request succeeds and the returned ad config is active.
        // Any other result leaves the ad area as it is.
        viewModel.getAds("page", "catalogDetail")
            .observe(viewLifecycleOwner) { resource ->
                if (resource?.status == ResourceStatus.SUCCESS) {
                    if (resource?.data?.data?.isActive == true) {
                        adsResponse = resource?.data?.data
                        showAdBanner()
                    }
                }
            }
    }

    private fun showAdBanner() {
        // The container is cleared first, so a repeated load keeps a single banner.
        binding.frameAdView.removeAllViews()
        val adBanner = AdContainerView(ctx)
        adBanner.loadBannerAd(
            adsResponse?.config?.adSize,
            adsResponse?.config?.adId,
            binding.frameAdView,
            getGenresText(),
            "podcast"
        )
        binding.frameAdView.visibility = View.VISIBLE
        binding.frameAdView.addView(adBanner)
    }

    private fun getGenresText(): String {
        // Joins the genre names with commas, turning null names into empty strings. For example,
        // genres A and B give "A,B", and no genres give "".
        return channel?.genres?.joinToString(",") { it.name ?: "" }?.trim() ?: ""
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // The offset fraction runs from 0 (expanded) to 1 (collapsed). Example: a range of 400 and
        // an offset of -240 give 0.6, which hides the header (at least 0.5) and shows the title
        // (at least 0.6). Between 0.5 and 0.6 both are hidden.
        val totalScroll = appBarLayout?.totalScrollRange ?: 1
        val offset = abs(verticalOffset).toFloat() / (totalScroll.toFloat())
        updateHeaderAnimation(offset)
        updateToolbarTitle(offset)
    }

    /**
     * The visibility flags make each fade start only when the threshold is crossed, so repeated
     * callbacks on the same side do nothing.
     */
    private fun updateHeaderAnimation(offset: Float) {
        if (offset >= 0.5f) {
            if (headerVisible) {
                binding.headerLayout.animateFade(600, View.INVISIBLE)
                headerVisible = false
            }
        } else {
            if (!headerVisible) {
                binding.headerLayout.animateFade(600, View.VISIBLE)
                headerVisible = true
            }
        }
    }

    private fun updateToolbarTitle(offset: Float) {
        if (offset >= 0.6f) {
            if (!toolbarTitleVisible) {
                binding.txtToolbarTitle.animateFade(600, View.VISIBLE)
                toolbarTitleVisible = true
            }
        } else {
            if (toolbarTitleVisible) {
                binding.txtToolbarTitle.animateFade(600, View.INVISIBLE)
                toolbarTitleVisible = false
            }
        }
    }

    /**
     * Example: 12 episodes with a schedule "Mon,Tue" give "12 EPISODE · <formatted followers>
     * <subscribers text> · Tayang Mon, Tue". Without a schedule, the part after the subscribers
     * text is left off.
     */
    private fun updateSubtitle() {
        val rssData = AppUtils.getCatalogContact(channel?.data)
        binding.txtSubtitle.text = if (rssData?.schedule.isNullOrEmpty()) {
            "${channel?.meta?.contentCount ?: 0} EPISODE · " +
                    "${AppUtils.formatCount(channel?.meta?.aggregations?.followers ?: 0)} " + getString(R.string.subscribers)
        } else {
            "${channel?.meta?.contentCount ?: 0} EPISODE · " +
                    "${AppUtils.formatCount(channel?.meta?.aggregations?.followers ?: 0)} " +
                    "${getString(R.string.subscribers)} · Tayang ${rssData?.schedule?.replace(",", ", ")}"
        }
    }

    /**
     * Fades from alpha 0 to 1 for VISIBLE and from 1 to 0 for anything else. fillAfter keeps the
     * final alpha, but the view's visibility property itself is never changed.
     */
    private fun View.animateFade(duration: Int, visibility: Int) {
        val anim = AlphaAnimation(if (visibility == View.VISIBLE) 0f else 1f, if (visibility == View.VISIBLE) 1f else 0f)
        anim.duration = duration.toLong()
        anim.fillAfter = true
        startAnimation(anim)
    }
}
