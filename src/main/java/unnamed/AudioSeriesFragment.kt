/*
 * Shows one audio-series catalog: it reads the id and tracking extras from its arguments, renders
 * a cached copy of the catalog first and then the network copy, and lets the user follow, share,
 * filter, play and open the full episode list. fetchChannel reads the cache, then loadEpisodes
 * asks the view model; both results go through handleChannelResponse, which stores network data in
 * the cache and calls bindChannel to fill the header, credits, genres and the first four episodes.
 * The contents list backs the episode adapter and is changed in place by player events, app events
 * and filter results, each followed by adapter notifications. Follow state lives in followValue
 * and in the channel's user actions, is updated on tap before the request is answered, and is
 * rolled back when the request fails. EventBus registration in onCreate is paired with
 * unregistering in onDestroy.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.PopupWindow

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson

import java.util.Locale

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
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also listens to app bar offsets so the header and toolbar title fade as the bar collapses and
 * expands.
 */
class AudioSeriesFragment : BaseFragment4(), AppBarLayout.OnOffsetChangedListener {
    /**
     * 1.0 means followed and 0.0 not followed; onFollowClicked treats any value above zero as
     * followed when it chooses the next value.
     */
    internal var followValue: Double = 0.0
    private val viewModel: ChannelPodcastViewModel by viewModels()
    lateinit var binding: ChannelBinding
    private lateinit var ctx: Context
    /**
     * Null until the first cached or network response is handled; showError uses null to choose
     * between the full error view and just hiding the loader.
     */
    var channel: Channel? = null
    private var episodeAdapter: ContentAdapter? = null
    private var channelId: String = ""
    private var channelTitle: String = ""
    /**
     * Elapsed-realtime stamp of the last accepted follow toggle, used to ignore taps that come
     * less than 800 ms later.
     */
    private var lastFollowClickTime = 0L

    /**
     * These two flags keep the last faded state, so onOffsetChanged starts an animation only when
     * a threshold is crossed and not on every scroll step.
     */
    private var headerVisible = true
    private var toolbarTitleVisible = false
    private var adsResponse: AdsResponse? = null
    /**
     * Visible episodes backing episodeAdapter, capped at four by bindChannel and the filter path;
     * items are replaced or changed in place so adapter positions stay valid.
     */
    private var contents: ArrayList<Content> = arrayListOf()
    private var users = arrayListOf<User>()
    private var userAdapter: UserListAdapter? = null
    private var previousScreen: String = ""
    private var pageSource: String = ""
    private var playContentDirectly: Boolean = false
    /**
     * When true, the next follow ActionEvent of type 130 is consumed once without changing follow
     * state.
     */
    internal var skipNextAction = false
    private var authorAdapter: RssAuthorAdapter? = null
    private var extraData: ExtraData? = null
    /**
     * Accumulates every content received from cache or network, before any trimming; nothing here
     * removes entries.
     */
    private var loadedContents: MutableSet<Content> = mutableSetOf<Content>()
    private lateinit var episodeViewDownloadHelper: EpisodeViewDownloadHelper
    private val permissions: ArrayList<String> = arrayListOf("android.permission.POST_NOTIFICATIONS")
    private var notificationHelper: PermissionRequester? = null

    companion object {
        fun newInstance(
            id: String, source: String,
            pageSource: String, playContentDirectly: Boolean = false, extraData: ExtraData? = null
        ): AudioSeriesFragment {
            // Argument keys written here must match the ones read back in onCreate; extraData may
            // be null and is then stored as a null parcelable.
            return AudioSeriesFragment().apply {
                val bundle = Bundle().apply {
                    putString("audioSeriesId", id)
                    putString("SOURCE", source)
                    putString("PAGE_SOURCE", pageSource)
                    putBoolean("PLAY_CONTENT_DIRECTLY", playContentDirectly)
                    putParcelable("EXTRA_DATA", extraData)
                }
                arguments = bundle
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored for later callbacks; ctx is lateinit, so any access before onAttach throws.
        this.ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to empty strings and false, so an empty channelId is
        // possible and is used as it is for cache and network lookups.
        channelId = arguments?.getString("audioSeriesId") ?: ""
        previousScreen = arguments?.getString("SOURCE") ?: ""
        pageSource = arguments?.getString("PAGE_SOURCE") ?: ""
        playContentDirectly = arguments?.getBoolean("PLAY_CONTENT_DIRECTLY") ?: false
        extraData = arguments?.let {
            // API 33 and up uses the typed getParcelable; older versions use the deprecated
            // untyped call with a safe cast, so a value of another type yields null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(
                    "EXTRA_DATA",
                    ExtraData::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("EXTRA_DATA") as? ExtraData
            }
        }

        // The default source page applies only when extraData exists; with null extraData the safe
        // call does nothing.
        if (extraData?.sourcePage.isNullOrEmpty()) {
            extraData?.sourcePage = "Channel_Audioseries_Page"
        }
        // Registration lasts from onCreate to onDestroy, so login and player action events also
        // arrive while the fragment is stopped or has no view.
        EventBus.getDefault().register(this)
        // Built in onCreate so it exists before any follow tap; onFollowClicked uses it to ask for
        // notification permission on API 33 and up before a follow.
        notificationHelper = PermissionRequester(
            this,
            permissions,
            getString(R.string.title_notification_permission),
            getString(R.string.description_notification_permission),
            getString(R.string.notification_permission_positive_button),
            getString(R.string.notification_permission_negative_button)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the attached context rather than the inflater passed in.
        binding = ChannelBinding.inflate(LayoutInflater.from(ctx), container, false)
        // Must be created before setupViews, because the episode adapter is built with this
        // helper; the helper receives the same contents list the adapter uses.
        episodeViewDownloadHelper = EpisodeViewDownloadHelper(viewLifecycleOwner, contents, binding.rvEpisode, childFragmentManager, "Audioseries_Catalog_Page", extraData)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and adapters are set up before refresh so that responses find an adapter to
        // notify.
        setupViews()
        refresh()
    }

    override fun onStart() {
        super.onStart()
        EventTracker.updateTopics(setOf("catalog audioseries"))
    }

    override fun onResume() {
        super.onResume()
        TopicManager.getInstance().update(ctx)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun forwardPlayerEvent(lpe: PlayerEvent) {
        // Only the play button is updated here, and only while the player's current entity is this
        // catalog; per-episode flags are handled by applyPlayerEvent.
        if (PlayerState.playingEntityId == channelId) {
            binding.playButton.handlePlayerEvent(lpe)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChangedEvent(event: LoginChangeEvent) {
        // After a 500 ms delay, if the first locked item in the list belongs to this catalog,
        // episodes are reloaded through fetchChannel(true), which skips the cache read and goes to
        // the network. With no locked item nothing is reloaded.
        Handler(Looper.getMainLooper()).postDelayed({
            val item = contents.find { it.isLocked == true }
            if (item != null && item.catalogId == channelId) {
                fetchChannel(true)
            }
        }, 500)
    }

    private fun showAdBanner() {
        // Each call adds a new banner view to frameAdView; loadAds calls it once per successful
        // response whose ad data is active.
        val ad = AdContainerView(ctx)
        ad.loadBannerAd(
            adsResponse?.config?.adSize,
            adsResponse?.config?.adId,
            binding.frameAdView,
            getGenresText(),
            "audioseries"
        )
        binding.frameAdView.visibility = View.VISIBLE
        binding.frameAdView.addView(ad)
    }

    private fun getGenresText(): String {
        // Joins genre names with commas, using an empty string for a null name; trim only strips
        // outer whitespace, so genres "A" and null give "A,".
        return channel?.genres?.joinToString(",") { it.name ?: "" }?.trim() ?: ""
    }

    private fun refresh(useCache: Boolean = false) {
        // The loader stays until handleChannelResponse or showError hides it.
        showLoader()
        fetchChannel(useCache)
    }

    private fun fetchChannel(useCache: Boolean) {
        // useCache true skips the cached read and goes straight to loadEpisodes; false reads the
        // stored JSON first and then loads from the network.
        if (useCache) {
            loadEpisodes()
            return
        }
        // The callback receives null when no cached copy exists; then only the network load
        // happens.
        val callback = object : BooleanCallback2<ApiResponse<Channel>?> {
            override fun onResult(response: ApiResponse<Channel>?) {
                // The cached response is handled with isCache = true, so it is not written back to the
                // cache, does not load ads and does not count as a screen view.
                response?.let { handleChannelResponse(it, "", true) }
                // Runs whether or not a cached copy was found, so the network request follows the
                // cached render and its result replaces it.
                loadEpisodes()
            }
        }
        // The cache read runs in the lifecycle scope and its result is handed to the callback.
        AppUtils.launchWithCallback(
            lifecycleScope,
            { CacheUtils.getCachedChannel(channelId) },
            { callback.onResult(it) }
        )
    }

    /**
     * Returns the property-delegated view model; markContentPlayed uses it to post events.
     */
    private @JvmName("getViewModelFn") fun getViewModel(): noice.app.modules.podcast.viewmodel.ChannelPodcastViewModel {
        return viewModel
    }

    private fun loadAds() {
        // Observed with the view lifecycle, so the banner appears only while the view exists and
        // only for a successful response whose data is active; errors and loading states are
        // ignored.
        viewModel.getAds("page", "catalogDetail").observe(viewLifecycleOwner) {
            when (it?.status) {
                ResourceStatus.SUCCESS ->
                    if (it.data?.data?.isActive == true) {
                        adsResponse = it.data?.data
                        showAdBanner()
                    }
                else -> {}
            }
        }
    }

    private fun showLoader() {
        binding.errorView.showLoading(R.layout.channel_loader)
    }

    private fun hideLoader() {
        binding.errorView.hide()
    }

    private fun fadeView(view: View, duration: Int, visibility: Int) {
        // Only alpha is animated and fillAfter keeps the end alpha, so the view's visibility
        // property never changes. With duration 0 the end state applies at once, which is how
        // setupViews starts the toolbar title hidden.
        val anim = if (visibility == View.VISIBLE) {
            AlphaAnimation(0f, 1f)
        } else {
            AlphaAnimation(1f, 0f)
        }
        anim.duration = duration.toLong()
        anim.fillAfter = true
        view.startAnimation(anim)
    }

    private fun setupViews() {
        episodeAdapter = ContentAdapter(
            contents,
            episodeViewDownloadHelper,
            "AUDIO_SERIES_PAGE",
            channel,
            extraData,
            "Channel_Audioseries_Page"
        )

        // Episode list spacing is added once here; bindChannel adds decorations only to the
        // credits and genre lists.
        binding.rvEpisode.addItemDecoration(SpacingItemDecoration(ctx.resources.getDimensionPixelSize(R.dimen.dp16)))
        binding.rvEpisode.adapter = episodeAdapter

        // The creators list scrolls horizontally with 8dp spacing between items.
        binding.creatorsView.viewHolder.recyclerView.run {
            layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            addItemDecoration(SpacingItemDecoration(ctx.resources.getDimensionPixelSize(R.dimen.dp8)))
        }

        binding.playButton.setOnClickListener { onPlayClicked(it) }
        binding.searchBar.setOnClickListener { onSearchClicked(it) }
        binding.filterLayout.setOnClickListener { onFilterClicked(it) }
        binding.errorView.setOnReturnClick { onRetryClicked() }
        // Registers this fragment so onOffsetChanged runs while the app bar scrolls.
        binding.appBarLayout.addOnOffsetChangedListener(this)
        // Starts the toolbar title hidden, matching toolbarTitleVisible = false.
        binding.txtToolbarTitle.run { fadeView(this, 0, View.INVISIBLE) }
        binding.collapsingToolbar.setCollapsedTitleGravity(Gravity.START)

        binding.txtViewAll.setOnClickListener { onViewAllClicked(it) }
        binding.toolbar.setBackClick { onNavigationClicked(binding.toolbar) }
        binding.subscribeLayout.setOnClickListener { onFollowClicked(it) }
        binding.imgShare.setOnClickListener { onShareClicked(it) }

        userAdapter = UserListAdapter(users, "CREATOR_VIEW", UserSelectionListener(), "Audioseries_Catalog_Page")
        binding.creatorsView.getRecyclerView().adapter = userAdapter
        // Each player event first updates the play button, when this catalog is playing, and then
        // the per-episode flags.
        PlayerEventBus.getPlayerEventObserver().subscribePlayerEvents(viewLifecycleOwner, emptyList()) { forwardPlayerEvent(it); applyPlayerEvent(it) }
        AppEventFlow.subscribe(viewLifecycleOwner) {
            // An updated Content for this catalog replaces the matching item found by indexOf and
            // only that row is redrawn; content not currently shown is ignored and no snackbar
            // appears.
            if (it is Content && it.catalogId == channelId) {
                val idx = contents.indexOf(it)
                if (idx != -1) {
                    AppUtils.showIconSnackbar(
                        binding.root.rootView,
                        null,
                        getString(R.string.open_content2),
                        R.drawable.ic_tick_green_success
                    )
                    contents[idx] = it
                    episodeAdapter?.notifyItemChanged(idx)
                }
            } else if (it is SubscriptionPackage) {
                refresh(true)
            }
        }
    }

    private fun applyPlayerEvent(lpe: PlayerEvent) {
        // First pass clears the playing and loading flags on every other item still marked busy,
        // copying the previous item's last elapsed time when the event names it, so only one row
        // stays active.
        contents.filter { (it.isPlaying || it.showLoader) && it.id != lpe.exoData?.id }.forEach {
            it.isPlaying = false
            it.showLoader = false
            if (lpe.previousExoData?.id == it.id) {
                if (lpe.previousExoData?.timeElapsed != null) {
                    it.meta?.timeElapsed = lpe.previousExoData?.timeElapsed
                }
            }
            val index = contents.indexOf(it)
            if (index != -1) {
                episodeAdapter?.notifyItemChanged(index)
            }
        }
        // Second pass updates the item the event is about: PLAY_SHOW_LOADER sets playing and
        // loading to true, PAUSE_END_LOADER sets both to false, SHOW_LOADER and END_LOADER change
        // only loading. Other event names leave the flags as they are but still redraw the row.
        val item = contents.find { it.id == lpe.exoData?.id }
        if (item != null) {
            if (lpe.event == "PLAY_SHOW_LOADER" || lpe.event == "PAUSE_END_LOADER") {
                item.isPlaying = lpe.event == "PLAY_SHOW_LOADER"
                item.showLoader = lpe.event == "PLAY_SHOW_LOADER"
                if (lpe.position != null) {
                    // The parsed double is truncated by toLong, so a position of 12.9 becomes 12.
                    item.meta?.timeElapsed = AppUtils.parseDouble(lpe.position).toLong()
                }
            } else if (lpe.event == "SHOW_LOADER" || lpe.event == "END_LOADER") {
                item.showLoader = lpe.event == "SHOW_LOADER"
                if (lpe.position != null) {
                    item.meta?.timeElapsed = AppUtils.parseDouble(lpe.position).toLong()
                }
            }
            val index = contents.indexOf(item)
            if (index != -1) {
                episodeAdapter?.notifyItemChanged(index)
            }
        }
    }

    private fun onSearchClicked(v: View?) {
        AnalyticsTracker.logSourceEvent("audioseries", "search_bar_clicked", "audioseries_channel")
        // This method only logs and posts an OpenIndexEvent; opening the search page is left to
        // whoever handles that event.
        EventBus.getDefault().post(OpenIndexEvent("OPEN_SEARCH_PAGE", pageSource = "Channel_Audioseries_Page"))
    }

    private fun onShareClicked(v: View?) {
        // Sharing needs a connection; offline the tap only shows a snackbar.
        if (!NetworkUtils.isConnected(ctx)) {
            AppUtils.showSnackBar(
                binding,
                ctx.getString(R.string.this_action_requires_internet)
            )
            return
        }
        // The share sheet gets the current channel, which is still null before any response.
        val bottomSheet: ShareBottomSheet =
            ShareBottomSheet.newInstance(channel, false, null)
        bottomSheet.show(childFragmentManager, "share")
    }

    private fun onFollowClicked(v: View?) {
        // Checks run in order: connection, 800 ms debounce, login. The timestamp is stored only
        // after all three pass, so an offline or logged-out tap does not start the debounce
        // window.
        if (!NetworkUtils.isConnected(ctx)) {
            AppUtils.showSnackBar(
                binding,
                ctx.getString(R.string.this_action_requires_internet)
            )
            return
        }
        if (SystemClock.elapsedRealtime() - lastFollowClickTime < 800) {
            return
        }
        if (!PrefUtils.isLoggedIn()) {
            val loginDialogData =
                LoginDataProvider.loginDataFor("login-on-subscribe-catalog")
            val mActivity = AppUtils.getPlayerActivity(ctx)
            mActivity?.showLoginDialog(
                data = loginDialogData
            )
            return
        }
        lastFollowClickTime = SystemClock.elapsedRealtime()
        // Any positive followValue becomes 0.0 (unfollow), anything else becomes 1.0 (follow).
        val newValue = if (followValue > 0) 0.0 else 1.0
        // On API 33 and up a follow waits for notification permission: if it is missing, the
        // permission is requested and this tap ends without changing follow state, though the
        // debounce stamp is already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && newValue == 1.0) {
            if (notificationHelper?.allPermissionsGranted() == false) {
                notificationHelper?.requestNextPermission()
                return
            }
        }
        if (newValue == 0.0) {
            // The local follower count drops by one only when above zero, so it never goes
            // negative.
            channel?.meta?.aggregations?.followers?.let {
                if (it > 0) {
                    channel?.meta?.aggregations?.followers = it - 1
                }
            }
            AnalyticsTracker.logPodcastPageClicked(
                "audioseries",
                "catalog_unfollowed",
                channel?.id.toString(),
                channel?.title.toString()
            )
            val unfollowCatalogBundle = Bundle().apply {
                putString("vertical", "audioseries")
                putString("catalog title", channel?.title ?: "")
                putString("catalog id", channelId)
                putStringArrayList("genre", ArrayList<String>().apply {
                    channel?.genres?.forEach { genre -> add(genre.name ?: "") }
                })
                putString("catalog source", channel?.source ?: "")
            }

            PlayerAnalytics.logEvent("catalog unfollowed", unfollowCatalogBundle)
            EventTracker.trackBundleEvent(
                ctx,
                "catalog unfollowed",
                unfollowCatalogBundle
            )
        } else {
            // A follow raises the count by one, or sets it to 1 when unknown or not positive: 41
            // becomes 42, null or 0 becomes 1.
            val followers = channel?.meta?.aggregations?.followers
            if (followers != null && followers > 0) {
                channel?.meta?.aggregations?.followers = followers + 1
            } else {
                channel?.meta?.aggregations?.followers = 1
            }
            AnalyticsTracker.logPodcastPageClicked(
                "audioseries",
                "catalog_followed",
                channel?.id.toString(),
                channel?.title.toString()
            )

            val followCatalogBundle = Bundle().apply {
                putString("vertical", "audioseries")
                putString("catalog title", channel?.title ?: "")
                putString("catalog id", channelId)
                putStringArrayList("genre", ArrayList<String>().apply {
                    channel?.genres?.forEach { genre -> add(genre.name ?: "") }
                })
                putString("catalog source", channel?.source ?: "")
                putString("image url", channel?.image ?: "")
            }
            PlayerAnalytics.logEvent("catalog followed", followCatalogBundle)
            EventTracker.trackBundleEvent(
                ctx,
                "catalog followed",
                followCatalogBundle
            )
        }
        // The user property moves by +1 on follow and -1 on unfollow.
        if (newValue == 1.0) {
            UserAnalytics.incrementProperty("total audioseries catalog followed", 1)
        } else {
            UserAnalytics.incrementProperty("total audioseries catalog followed", -1)
        }
        // State changes before the request is sent, so the button updates at once; the observer
        // below reverts it on error.
        followValue = newValue
        AnalyticsTracker.logCatalogView(
            channel?.type,
            if (newValue == 0.0) "catalog_unfollowed" else "catalog_followed",
            channel?.id,
            channel?.title ?: "",
            "catalog_page"
        )
        updateFollowButton()
        // The actor id is the user id when logged in and the guest id otherwise.
        val action = if (PrefUtils.isLoggedIn()) {
            val user = PrefUtils.getUser()
            MediaAction(UserAction.FOLLOW.action, newValue, channelId, "catalog", user?.id.toString(), channel?.type, null)
        } else {
            MediaAction(UserAction.FOLLOW.action, newValue, channelId, "catalog", PrefUtils.getGuestId(), channel?.type, null)
        }
        viewModel.getCommunity(action).observe(viewLifecycleOwner) {
            // Restore the previous follow state when the request fails
            if (it?.status == ResourceStatus.ERROR) {
                followValue = if (newValue == 1.0) 0.0 else 1.0
                updateFollowButton()
            }
        }
    }

    /**
     * Back navigation casts ctx to AppCompatActivity, so the host must be one.
     */
    private fun onNavigationClicked(v: View?) {
        (ctx as AppCompatActivity).onBackPressed()
    }

    internal fun updateFollowButton() {
        // Only exactly 0.0 shows the unfollowed look; any other value shows followed.
        if (followValue == 0.0) {
            binding.txtSubscribe.text = getString(R.string.subscribe)
            binding.subscribeLayout.isSelected = false
            binding.txtSubscribe.isSelected = false
            binding.imgSubscribe.setImageResource(R.drawable.ic_follow_black)
        } else {
            binding.subscribeLayout.isSelected = true
            binding.txtSubscribe.isSelected = true
            binding.txtSubscribe.text = getString(R.string.subscribed)
            binding.imgSubscribe.setImageResource(R.drawable.ic_tick_white)
        }
        // Writes followValue back into the channel's FOLLOW user action when one exists, so a
        // later rebind reads the same state; the info line is then redrawn since the follower
        // count may have changed.
        channel?.meta?.userActions?.find {
            it.action.equals(
                UserAction.FOLLOW.action,
                ignoreCase = true
            )
        }?.actionValue = followValue
        updateEpisodeCountText()
    }

    private fun onViewAllClicked(v: View?) {
        // Opens the full episode list on the parent fragment's child manager in homeContainer and
        // pushes it on the back stack; without a parent fragment the chain of safe calls does
        // nothing.
        val fragment: EpisodeListFragment = EpisodeListFragment.newInstance(
            channel?.title.toString(),
            channel?.id.toString(),
            catalog = channel,
            extraData = extraData
        )
        parentFragment?.childFragmentManager?.beginTransaction()
            ?.add(R.id.homeContainer, fragment)?.addToBackStack(
                EpisodeListFragment::class.java.simpleName
            )?.commit()
    }

    private fun onRetryClicked() {
        // Retry reloads from the network only; the cache is not read again.
        showLoader()
        loadEpisodes()
    }

    private fun showError(error: String?) {
        // With no channel yet the full error view is shown; once any copy is displayed, errors
        // only hide the loader and the shown data stays.
        if (channel == null) {
            binding.errorView.run { handleError(error, screenName = "Audioseries_Catalog_Page", errorMessage = error) }
        } else {
            hideLoader()
        }
    }

    private fun onFilterClicked(v: View?) {
        // The popup starts from the current filter label; a selection goes to StringFilterListener
        // with this fragment.
        val popup = SortFilterPopup(ctx, channel?.selectedFilter.toString())
        popup.setClickListener(StringFilterListener(this))
        popup.initView()
        // -2 is WRAP_CONTENT for both width and height; the last argument makes the popup
        // focusable.
        val popupWindow: PopupWindow = PopupWindow(popup, -2, -2, true)
        popupWindow.elevation = 8f

        popupWindow.setBackgroundDrawable(
            ContextCompat.getDrawable(
                ctx,
                R.drawable.background_shadow
            )
        )

        popup.setPopup(popupWindow)
        popupWindow.animationStyle = android.R.style.Animation_Dialog
        // This second background replaces the shadow drawable set above, so the transparent one is
        // what the popup uses.
        popupWindow.setBackgroundDrawable(
            ContextCompat.getDrawable(
                ctx,
                R.drawable.transparent
            )
        )
        popupWindow.isOutsideTouchable = false
        // Anchored below filterLayout, shifted by fixed pixel offsets relative to its right edge
        // and upward.
        popupWindow.showAsDropDown(
            binding.filterLayout,
            binding.filterLayout.right - 100,
            -90
        )
    }

    /**
     * The default limit is 5 rows. With offset -1 the request asks for page 1; otherwise it pages
     * by offset.
     */
    fun loadEpisodes(limit: Int = 5, sortType: String = "", offset: Int = -1) {
        // Builds the query: offset paging when an offset is given, else page 1; sort is DESC only
        // when the current filter equals "Terbaru" in any case and ASC otherwise, ordered by
        // published_at. Example: loadEpisodes(5, "filter", 10) sends offset=10, limit=5.
        val meta: HashMap<String, String> = HashMap()
        if (offset != -1) {
            meta["offset"] = "$offset"
        } else {
            meta["page"] = "1"
        }
        meta["limit"] = "$limit"
        meta["sort"] = if (channel?.selectedFilter.equals("Terbaru", true)) "DESC" else "ASC"
        meta["orderBy"] = "published_at"

        // Observing needs the view lifecycle owner, so a detached, removing or unadded fragment
        // stops before the request.
        if (isDetached || isRemoving || !isAdded) {
            return
        }

        viewModel.getChannel(channelId, meta, false)
            .observe(viewLifecycleOwner) { response ->
                when (response?.status) {
                    ResourceStatus.SUCCESS -> {
                        if (response.data?.payload != null) {
                            // Clearing selectedFilter makes handleChannelResponse carry over the
                            // filter already chosen on screen instead of whatever the payload
                            // held.
                            response.data?.payload?.selectedFilter = null
                            handleChannelResponse(response.data, sortType, false)
                        } else {
                            showError(response.message)
                        }
                    }

                    ResourceStatus.ERROR -> {
                        showError(response.message)
                    }

                    else -> {}
                }
            }
    }

    private fun handleChannelResponse(
        response: ApiResponse<Channel>?,
        sortType: String,
        isCache: Boolean
    ) {
        if (response?.payload?.selectedFilter.isNullOrEmpty()) {
            // A missing filter keeps the previous channel's filter, or "Terdahulu" when there is
            // none; a reload after choosing "Terbaru" keeps "Terbaru".
            response?.payload?.selectedFilter = channel?.selectedFilter.takeUnless { it.isNullOrEmpty() } ?: "Terdahulu"
        }
        channel = response?.payload
        channel?.contents?.let { loadedContents.addAll(it) }
        binding.txtFilter.text = channel?.selectedFilter
        episodeAdapter?.setChannel(channel)

        // Only network responses (isCache false) are cached, and the full response is stored as
        // JSON under channelId.
        if (!isCache) {
            val json = Gson().toJson(response)
            // Stores the whole response as JSON keyed by channelId, which is what fetchChannel
            // reads back on the next open.
            CacheUtils.putDataToCache(
                LocalCacheData(
                    channelId,
                    json
                )
            )
        }
        // Ads load only for network responses with displayAdsEnabled true; a null flag counts as
        // false.
        if ((channel?.displayAdsEnabled ?: false)
            && !isCache
        ) {
            loadAds()
        }
        // Filter mode only swaps the list for at most four items and returns, skipping
        // bindChannel, creators, hideLoader and screen tracking. dropLast(count - 4) keeps the
        // first four: with 7 items it drops 3.
        if (sortType == "filter") {
            contents.clear()
            val count = channel?.contents?.size ?: 0
            if (count > 4) {
                channel?.contents
                    ?.let { contents.addAll(it.dropLast(count - 4)) }
            } else {
                channel?.contents?.let { contents.addAll(it) }
            }
            episodeAdapter?.notifyDataSetChanged()
            return
        }
        bindChannel()
        // If the player's entity is this catalog, the play button is synced from the activity's
        // playback state: playing sends PLAY, loading sends SHOW_LOADER, and both can be sent.
        if (PlayerState.playingEntityId == channelId) {
            val mActivity = AppUtils.getPlayerActivity(ctx)
            val contentStatus = mActivity?.getPlaybackState(PlayerState.currentSource)
            if (contentStatus != null) {
                if (contentStatus.isPlaying) {
                    forwardPlayerEvent(PlayerEvent("PLAY"))
                }
                if (contentStatus.isLoading) {
                    forwardPlayerEvent(PlayerEvent("SHOW_LOADER"))
                }
            }
        }
        // The creators row hides when the channel has no users; otherwise the shared users list is
        // refilled in place for the adapter.
        if (channel?.users.isNullOrEmpty()) {
            binding.creatorsView.visibility = View.GONE
        } else {
            binding.creatorsView.visibility = View.VISIBLE
            users.clear()
            channel?.users?.let { users.addAll(it) }
            userAdapter?.notifyDataSetChanged()
        }

        hideLoader()
        // The screen view is logged only for network responses, once per network load.
        if (!isCache) {
            trackScreenView()
        }
    }

    private fun bindChannel() {
        // Skips binding when the fragment is detached, being removed or not added.
        if (isDetached || isRemoving || !isAdded) {
            return
        }

        val rssChannel = AppUtils.getCatalogContact(channel?.data)

        if (rssChannel?.link.isNullOrEmpty()) {
            binding.btnWebsite.visibility = View.GONE
        } else {
            binding.btnWebsite.setOnClickListener { InAppBrowserActivity.start(ctx, rssChannel?.link.toString(), channel?.title ?: "") }
            binding.btnWebsite.visibility = View.VISIBLE
        }

        val rssAuthor = arrayListOf<RssAuthor>()
        val hasAuthors = rssChannel?.authors.isNullOrEmpty()
        if (!hasAuthors) {
            // Authors are grouped by role, a null role counting as empty, and each role becomes
            // one row with its names joined; two hosts and one editor give two rows.
            rssChannel?.authors?.groupBy { it.role ?: "" }
                ?.forEach { pair ->
                    val names = pair.value.map { it.name ?: "" }
                    rssAuthor.add(
                        RssAuthor(
                            AppUtils.joinNames(ArrayList(names)),
                            pair.key
                        )
                    )
                }
        }

        rssChannel?.copyright?.let {
            if (it.isNotEmpty()) {
                rssAuthor.add(RssAuthor(rssChannel?.copyright, getString(R.string.copyright)))
            }
        }

        if (rssAuthor.isNotEmpty()) {
            // Adapter and spacing are created once; later binds only replace the author list.
            if (authorAdapter == null) {
                authorAdapter = RssAuthorAdapter()
                binding.rvCredits.adapter = authorAdapter
                val dpWidth = ctx.resources.getDimensionPixelSize(R.dimen.dp16)
                binding.rvCredits.addItemDecoration(SpacingItemDecoration(dpWidth))
            }
            authorAdapter?.setAuthors(rssAuthor)
            binding.txtCredits.visibility = View.VISIBLE
            binding.rvCredits.visibility = View.VISIBLE
        } else {
            binding.txtCredits.visibility = View.GONE
            binding.rvCredits.visibility = View.GONE
        }

        // When the channel has contents, the list is rebuilt with at most four; an empty or
        // missing list keeps what was shown before. The view-all label uses meta.contentCount, not
        // the list size: 10 items with contentCount 48 show four rows and 48.
        if (!channel?.contents.isNullOrEmpty()) {
            contents.clear()
            channel?.contents?.let {
                val count = channel?.meta?.contentCount ?: 0
                if (it.size > 4) {
                    contents.addAll(it.dropLast(it.size - 4))
                    binding.txtViewAll.text = "Lihat semua episode ($count)"
                    binding.txtViewAll.visibility = View.VISIBLE
                } else {
                    contents.addAll(it)
                    binding.txtViewAll.visibility = View.GONE
                }
            }

            episodeAdapter?.notifyDataSetChanged()
        }

        updateEpisodeCountText()

        binding.txtTitle.text = channel?.title

        if (channel?.description.isNullOrEmpty() &&
            channel?.htmlDescription.isNullOrEmpty()
        ) {
            binding.txtDescription.visibility = View.GONE
        } else {
            // htmlDescription wins over description whenever it is non-empty.
            var description = channel?.description.toString()
            if (!channel?.htmlDescription.isNullOrEmpty()) {
                description = channel?.htmlDescription.toString()
            }
            binding.txtDescription.setText(description)
            binding.txtDescription.setListener(DescriptionLinkListener(description, this))
            binding.txtDescription.visibility = View.VISIBLE
        }

        // The cover loads the composed image with the original image URL passed too; the
        // background shows a blurred copy of the composed image.
        with(ImageUtils) {
            loadImage(
                binding.imgCover,
                channel?.compImage,
                placeholder = R.drawable.ic_audiobook_default,
                originalUrl = channel?.image
            )

            loadBlurredImage(
                channel?.compImage,
                binding.imgBackground
            )
        }

        channelTitle = channel?.title.toString()
        binding.txtToolbarTitle.text = channelTitle

        // Follow state comes from the channel's FOLLOW action only when its value is non-null;
        // otherwise the current followValue stays.
        channel?.meta?.userActions?.find {
            it.action.equals(
                UserAction.FOLLOW.action,
                true
            )
        }?.let {
            if (it.actionValue != null) {
                followValue = it.actionValue!!
                updateFollowButton()
            }
        }

        if (channel?.genres.isNullOrEmpty()) {
            binding.rvGenres.visibility = View.GONE
        } else {
            val genreAdapter =
                GenreAdapter(ctx,
                    channel?.genres ?: ArrayList(),
                    "Audioseries_Catalog_Page"
                )
            // bindChannel runs for both the cached and the network response, so the earlier
            // spacing is removed before a new one is added and decorations don't stack.
            if (binding.rvGenres.itemDecorationCount > 0) {
                binding.rvGenres.removeItemDecorationAt(0)
            }
            binding.rvGenres.addItemDecoration(SpacingItemDecoration(ctx.resources.getDimensionPixelSize(R.dimen.dp8)))
            binding.rvGenres.adapter = genreAdapter
            binding.rvGenres.visibility = View.VISIBLE
        }

        // Auto-play runs once: the flag is cleared before the click, so the second bind after the
        // network response does not click again.
        if (playContentDirectly) {
            playContentDirectly = false
            binding.playButton.performClick()
        }

        updateSourceBadge()
    }

    private fun updateSourceBadge() {
        // The source comes from the channel, or from the first visible episode's catalog when the
        // channel has none.
        var source = ""
        if (!channel?.source.isNullOrEmpty()) {
            channel?.source?.let { source = it }
        } else if (contents.isNotEmpty()) {
            if (!contents[0].catalog?.source.isNullOrEmpty()) {
                contents[0].catalog?.source?.let { source = it }
            }
        }
        // The badge shows for exclusive, original or special sources in any case unless the
        // channel type is livestream, uppercased with Locale.ROOT so the result does not depend on
        // the device language.
        if (channel?.type != "livestream" &&
            (source.equals("exclusive", true) || source.equals("original", true) || source.equals("special", true))
        ) {
            binding.txtSourceBadge.text = source.uppercase(Locale.ROOT)
            binding.txtSourceBadge.visibility = View.VISIBLE
            binding.sourceBadgeLayout.visibility = View.VISIBLE
        } else {
            binding.txtSourceBadge.visibility = View.GONE
            binding.sourceBadgeLayout.visibility = View.GONE
        }
    }

    private fun updateEpisodeCountText() {
        // The info line reads counts from meta, missing values as 0, and appends the schedule with
        // commas spaced out: "A,B" becomes "A, B".
        val rssChannel = AppUtils.getCatalogContact(channel?.data)
        val genre = rssChannel?.schedule

        val contentCount = channel?.meta?.contentCount ?: 0
        val followers = channel?.meta?.aggregations?.followers ?: 0

        if (genre.isNullOrEmpty()) {
            binding.txtInfo.text = "$contentCount EPISODE · ${AppUtils.formatCount(followers)} ${getString(R.string.subscribers)}"
        } else {
            binding.txtInfo.text = "$contentCount EPISODE · ${AppUtils.formatCount(followers)} ${getString(R.string.subscribers)} · Tayang ${
                rssChannel?.schedule?.replace(",", ", ")
            }"
        }
    }

    private fun onPlayClicked(v: View?) {
        // Playback requests are refused while an ad plays.
        if (PlayerState.isAdPlaying) {
            AppUtils.showToast(
                ctx,
                getString(R.string.playback_will_resume_after_ad)
            )
            return
        }
        val string = PlayerState.playingEntityId

        // With this catalog already in the player the button toggles: it starts playback when
        // there is no player activity or its media service isn't playing, and pauses otherwise.
        if (string == channelId) {
            val mActivity = AppUtils.getPlayerActivity(ctx)
            if (mActivity == null || !mActivity.isMediaServicePlaying()) {
                PlayQueueBuilder.Builder().togglePlayback(ctx, true)
                AnalyticsTracker.logCatalogView(
                    "audioseries",
                    "catalog_play_clicked",
                    channelId,
                    channel?.title.toString(),
                    sourceType = "primary play button"
                )
            } else {
                PlayQueueBuilder.Builder().togglePlayback(ctx, false)
                AnalyticsTracker.logCatalogView(
                    "audioseries",
                    "catalog_pause_clicked",
                    channelId,
                    channel?.title.toString(),
                    "primary play button"
                )
            }
        } else {
            AnalyticsTracker.logCatalogView(
                "audioseries",
                "catalog_play_clicked",
                channelId,
                channel?.title.toString(),
                sourceType = "primary play button"
            )
            // With the "Terdahulu" filter the queue is the visible list, at most four items;
            // otherwise it is the channel's startingContents or an empty list. Inside the
            // initializer, contents refers to the field, since the local is not yet in scope.
            val contents: ArrayList<Content> =
                if (channel?.selectedFilter.equals("Terdahulu", true)) {
                    contents
                } else {
                    channel?.startingContents ?: arrayListOf()
                }

            PlayQueueBuilder.Builder().contents(contents).playButton(
                binding.playButton
            ).source("audioseries_channel")
                .setQueueTitle(channel?.title.toString())
                .setExtraData(extraData)
                .setAutoPlay(true)
                .channel(channel)
                .play(ctx)
        }
        // Runs after both branches, so the play context is also set when the current catalog is
        // only toggled.
        PlayerState.setPlayingContext("AUDIO_SERIES_PAGE", channelId, "primary_play_button")
    }

    private fun trackScreenView() {
        // Logs the page open to three trackers, plus a generic screen_view bundle with the page
        // name and previous screen.
        AnalyticsTracker.logCatalogSelected(
            "catalog_page_opened",
            channelId,
            channel?.title ?: "",
            "",
            data = extraData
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
            "detail page viewed", previousScreen,
            pageSource, channel, extraData
        )

        val screenViewBundle = Bundle().apply {
            putString("screen_name", "Audioseries_Catalog_Page")
            putString("previousScreen", previousScreen)
            putString("catalogTitle", channel?.title)
            putString("catalogId", channel?.id)
            putString("entitiySubtype", channel?.type)
        }
        AnalyticsTracker
            .logEvent("screen_view", screenViewBundle)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // Fraction collapsed is |offset| divided by the total range. With range 400 and offset
        // -220 the ratio is 0.55, so the header fades out (at least 0.5) while the title stays
        // hidden (below 0.6). A null app bar divides by 1.
        val maxOffset = appBarLayout?.totalScrollRange?.toFloat() ?: 1f
        val alpha = kotlin.math.abs(verticalOffset) / maxOffset

        updateHeaderAlpha(alpha)
        updateToolbarTitleAlpha(alpha)
    }

    private fun updateHeaderAlpha(alpha: Float) {
        // Fades start only when 0.5 is crossed; because the title uses 0.6, the header is gone
        // before the title appears.
        if (alpha >= 0.5f) {
            if (headerVisible) {
                fadeView(binding.headerLayout, 600, View.INVISIBLE)
                headerVisible = false
            }
        } else {
            if (!headerVisible) {
                fadeView(binding.headerLayout, 600, View.VISIBLE)
                headerVisible = true
            }
        }
    }

    private fun updateToolbarTitleAlpha(alpha: Float) {
        if (alpha >= 0.6f) {
            if (!toolbarTitleVisible) {
                fadeView(binding.txtToolbarTitle, 600, View.VISIBLE)
                toolbarTitleVisible = true
            }
        } else {
            if (toolbarTitleVisible) {
                fadeView(binding.txtToolbarTitle, 600, View.INVISIBLE)
                toolbarTitleVisible = false
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerAction(lpe: ActionEvent) {
        // Event types are handled as raw numbers: 111 marks a content played and redraws, 112 only
        // redraws, 130 applies a follow action.
        if (lpe.type == 111) {
            // The cast expects type 111 to carry a Content, as type 130 expects a MediaAction; any
            // other payload throws.
            val content = lpe.data as Content
            markContentPlayed(content)
            // Update the adapter
            episodeAdapter?.notifyDataSetChanged()
        } else if (lpe.type == 112) {
            // Update the adapter
            episodeAdapter?.notifyDataSetChanged()
        } else if (lpe.type == 130) {
            // skipNextAction consumes exactly one type 130 event and is then cleared.
            if (skipNextAction) {
                skipNextAction = false
            } else {
                val action = lpe.data as MediaAction
                val item = channel?.meta?.userActions?.find {
                    it.action.equals(
                        UserAction.FOLLOW.action,
                        ignoreCase = true
                    )
                }
                // A null actionValue counts as unfollowed. The matching FOLLOW entry is updated
                // and written back at its own index, or the action is appended when there is none.
                followValue = action.actionValue ?: 0.0
                if (item != null) {
                    item.actionValue = action.actionValue
                    channel?.meta?.userActions?.set(
                        channel?.meta?.userActions?.indexOf(
                            item
                        ) ?: 0, item
                    )
                } else {
                    channel?.meta?.userActions?.add(action)
                }
                skipNextAction = false
                updateFollowButton()
            }
        }
    }

    private fun markContentPlayed(content: Content) {
        // The action name follows meta.markedAsPlayed: true gives markedPlayed, false or null
        // gives markedUnplayed.
        val userAction = content.meta
        val markedAsPlayed =
            userAction?.markedAsPlayed == true
        val action =
            if (markedAsPlayed) "markedPlayed" else "markedUnplayed"
        val eventName =
            if (markedAsPlayed) "content_marked_as_played" else "content_marked_as_unplayed"
        // Prepare the payload
        val payload = Payload(
            userAction?.timeElapsed?.toInt(),
            content.id,
            "content",
            content.catalog?.type,
            "audioseries_channel",
            PrefUtils.getProfileId(),
            content.duration?.toInt(),
            catalogId = content.catalog?.id ?: ""
        )

        // Prepare the EventPost
        val eventPost = EventPost(
            action,
            payload,
            content.id ?: ""
        )

        // Analytics is logged before the network check, so it happens both online and offline.
        AnalyticsTracker.logPlaybackEnd(
            content.catalog?.type ?: "",
            content.id,
            channelId,
            eventName,
            "audioseries_channel",
            content.meta?.timeElapsed.toString(),
            content.duration.toString(),
            catalogTitle = content.catalog?.title ?: "",
            contentTitle = content.title ?: ""
        )
        // Use existing ViewModel for API call
        if (NetworkUtils.isConnected(ctx)) {
            // Online the event is posted through the view model; offline it is inserted into the
            // local events table on the IO dispatcher instead.
            val viewModel: ChannelPodcastViewModel =
                getViewModel()
            viewModel.postEvent(eventPost)
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                CacheUtils.getDatabase().eventsDao().insertEvent(eventPost)
            }
        }

    }
}
