/*
 * Runs the main screen's navigation. onCreate inflates the layout, wires the mini player and
 * player sheet through the base class, and registers for local OPEN_INDEX_ACTION broadcasts and
 * EventBus events; onDestroy releases them. A tab replaces the previous one in the container under
 * a single tag and clears the back stack. Every other screen is created by class name from the
 * fragment factory, given an argument bundle, and added over the current tab on the back stack.
 * Intents from onCreate and onNewIntent, plus any launch intent the splash left, go through
 * handleIntent, which maps the action to a screen, the player sheet or a download step.
 */
package noice.app.modules.dashboard.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.exoplayer.BasePlayerActivity
import noice.app.exoplayer.NotificationBroadcast
import noice.app.model.ExtraData
import noice.app.model.LoginDialogData
import noice.app.model.user.User
import noice.app.modules.clips.activities.ClipsActivity
import noice.app.modules.indexpages.model.LihatSemuaEvent
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.stream.player.LiveStreamSheet
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionEvent
import unnamed.ApiResponse
import unnamed.AppUtils
import unnamed.ActivityHomeBinding
import unnamed.CommentBottomSheetFragment
import unnamed.CommentSheet
import noice.app.modules.profile.fragment.userprofile.UserProfileFragment
import unnamed.PlayerState
import unnamed.ResourceStatus
import unnamed.UpdateDialog
import unnamed.resizeNavItems
import unnamed.setActiveNavItem

/**
 * The main shell: hosts the tabs, the mini player and the player sheet, and opens every screen
 * asked for through [OpenIndexEvent]s, the [LiveTrigger] events and the OPEN_INDEX_ACTION and
 * OPEN_PLAYER intents (from pushes, notifications and deep links).
 */
class HomeActivity : BasePlayerActivity() {

    /**
     * Set first thing in onCreate; the static getBinding exposes it to helpers outside the class.
     */
    lateinit var binding: ActivityHomeBinding
    /**
     * Only stored here; the companion's setUpdateDialog and getUpdateDialog read and write it.
     */
    private var updateDialog: UpdateDialog? = null
    /**
     * onDestroy unregisters it inside runCatching, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that was never registered.
     */
    private val notificationReceiver = NotificationBroadcast()
    /**
     * Keeps initializeViews from attaching the tab listeners a second time.
     */
    private var viewsInitialized = false
    /**
     * Keeps a second collector off LiveTrigger.events; a second one would open every requested
     * screen twice.
     */
    private var liveListenerRegistered = false
    /**
     * Registered as a field initializer, so it exists before the activity starts, as the
     * activity-result API requires; the clips screen's result goes to ParcelableResultListener.
     */
    private val clipsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ParcelableResultListener)

    /** Deep links resolved elsewhere in the app arrive as local OPEN_INDEX_ACTION broadcasts. */
    private val indexReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent is ignored.
            intent?.let { openIndexFromIntent(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must come before the next line, because setUpPlayer is what assigns miniView.
        setUpPlayer(binding.miniPlayer, binding.playerSheet)
        miniView.getLiveStreamManager().bindViewModel(this)

        NotificationSetupAction(this).invoke()

        // Paired with the unregister in onDestroy; the broadcast carries the same extras as an
        // OPEN_INDEX_ACTION intent.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(indexReceiver, IntentFilter(OPEN_INDEX_ACTION))
        // From here until onDestroy, EventBus calls the @Subscribe methods below on the main
        // thread.
        EventBus.getDefault().register(this)

        // On recreation the fragment manager restores the tab that was showing, so a tab is
        // created here only on a first create.
        if (savedInstanceState == null) {
            showTab(R.id.navigation_home)
        }
        // Runs on every create, including recreation, with the intent that started the activity.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later calls to getIntent then return this intent instead of the one that created the
        // activity.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(indexReceiver)
        runCatching { unregisterReceiver(notificationReceiver) }
        super.onDestroy()
    }

    /** Sets up the tab bar; runs once, after the notification receiver is registered. */
    fun initializeViews() {
        if (viewsInitialized) return
        viewsInitialized = true
        // Resizes the tab bar's items once.
        binding.bottomNavigation.resizeNavItems()
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
        // Reselecting the current tab pops the screens above it without rebuilding the tab.
        binding.bottomNavigation.setOnItemReselectedListener { clearScreens() }
    }

    /** Opens the screens asked for by live-room events while this activity is alive. */
    fun registerLiveStreamListener() {
        if (liveListenerRegistered) return
        liveListenerRegistered = true
        // Collected in lifecycleScope, so collection ends when the activity is destroyed.
        lifecycleScope.launch {
            LiveTrigger.events.collect(LiveTriggerCollector(this@HomeActivity))
        }
    }

    /** Tab roots are named like a navigation graph names its destinations. */
    private fun showTab(itemId: Int) {
        val className = when (itemId) {
            R.id.navigation_explore -> TAB_EXPLORE
            R.id.navigation_live -> TAB_LIVE
            R.id.navigation_collection -> TAB_COLLECTION
            R.id.navigation_profile -> TAB_PROFILE
            else -> TAB_HOME
        }
        // A new tab instance is made on every call; any menu id not listed above falls back to the
        // home tab.
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
        // The back stack is cleared before the replace, so pages opened earlier do not stay on top
        // of the new tab.
        clearScreens()
        // commitAllowingStateLoss lets a tab switch go through even after onSaveInstanceState, at
        // the cost of losing the change if the saved state is later restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.homeContainer, fragment, TAB_TAG)
            .setPrimaryNavigationFragment(fragment)
            .commitAllowingStateLoss()
        binding.bottomNavigation.menu.findItem(itemId)?.let { item ->
            if (binding.bottomNavigation.selectedItemId != itemId) item.isChecked = true
            binding.bottomNavigation.setActiveNavItem(item)
        }
    }

    /** Drops every screen opened on top of the tabs. */
    private fun clearScreens() {
        // popBackStack throws IllegalStateException once state is saved, so the pop is skipped
        // then; an inclusive pop with a null name removes every entry.
        if (supportFragmentManager.backStackEntryCount > 0 && !supportFragmentManager.isStateSaved) {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    fun selectHomeTab() {
        showTab(R.id.navigation_home)
    }

    fun selectHomeTabWithDefaults() {
        selectHomeTab()
    }

    fun handleBackNavigation() {
        onBackPressedDispatcher.onBackPressed()
    }

    fun showLoginGate(loginData: LoginDialogData? = null) {
        showLoginDialog(data = loginData)
    }

    fun showLoginPrompt() {
        showLoginDialog()
    }

    /** Opens a screen on top of the current tab; back returns to what was there. */
    private fun addFragment(fragment: Fragment, tag: String) {
        // a page asked for while another activity covers the shell opens when the shell is back
        if (supportFragmentManager.isStateSaved) {
            // withResumed suspends until the activity is resumed, and the call then runs again
            // with state no longer saved; if the activity is destroyed first, the coroutine is
            // cancelled and the screen never opens.
            lifecycleScope.launch { withResumed { addFragment(fragment, tag) } }
            return
        }
        // a page the live room's sheet (a dialog over the shell) opens shows over the room: the sheet hides until back closes the page
        (supportFragmentManager.findFragmentByTag(LiveStreamSheet::class.java.name) as? DialogFragment)?.takeIf { it.dialog?.isShowing == true }?.let { sheet ->
            sheet.dialog?.hide()
            // The sheet comes back only when the page is destroyed while being removed, as on
            // back, and not when the whole activity is torn down.
            fragment.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY && fragment.isRemoving) sheet.dialog?.show() })
        }
        // A plain commit is used because the isStateSaved check above has already deferred the
        // case where it would throw.
        supportFragmentManager.beginTransaction()
            .add(R.id.homeContainer, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /** Joins the live room with this id: loads the room, then its token, then opens it. */
    private fun loadLiveRoom(roomId: String) {
        // Every call adds a new observer bound to this activity's lifecycle.
        dashboardViewModel.fetchLiveRoom(roomId, HashMap()).observe(this) { resource ->
            when (resource?.status) {
                ResourceStatus.SUCCESS -> {
                    val room = resource.data?.data
                    // A successful response without a room shows the same error layout as a failed
                    // request.
                    if (room == null) {
                        binding.liveRoomView.showErrorLayout()
                    } else {
                        // Falls back to the requested id when the loaded room carries none.
                        dashboardViewModel.fetchAgoraToken(room.id ?: roomId)
                            .observe(this) { LiveTokenCallback(room, this).invoke(it) }
                    }
                }
                // Other statuses, such as loading, are ignored.
                ResourceStatus.ERROR -> binding.liveRoomView.showErrorLayout()
                else -> {}
            }
        }
    }

    /** Opens the room's page, which starts playing it right away. */
    fun openLiveRoom(room: LiveRoom) {
        // Hides the live room view before the room's page is opened.
        binding.liveRoomView.hide()
        openScreen(SCREEN_ROOM_DETAILS, Bundle().apply {
            putString("ROOM_ID", room.id.orEmpty())
            putString("ROOM_STATUS", room.status)
            putBoolean("PLAY_CONTENT_DIRECTLY", true)
        })
    }

    private fun handleIntent(intent: Intent?) {
        // A push tapped in the tray came through the splash, which kept its intent as the launch intent.
        BaseApplication.application.getLaunchIntent()?.let { BaseApplication.application.setLaunchIntent(null); handleIntent(it) }
        when (intent?.action) {
            OPEN_INDEX_ACTION -> openIndexFromIntent(intent)
            // expandPlayerSheet does nothing if the sheet binding is not set yet.
            OPEN_PLAYER -> expandPlayerSheet()
            "noice.app.RETRY_DOWNLOAD" -> {
                val contentId = intent.getStringExtra("ENTITY_ID").orEmpty()
                // An intent without ENTITY_ID is ignored; the retry runs on the IO dispatcher.
                if (contentId.isNotEmpty()) {
                    lifecycleScope.launch(Dispatchers.IO) { retryNotification(contentId) }
                }
            }
            "noice.app.PLAY_DOWNLOAD", "noice.app.PAUSE_DOWNLOAD", "noice.app.CANCEL_DOWNLOAD" -> {
                val contentId = intent.getStringExtra("ENTITY_ID").orEmpty()
                // Play, pause and cancel all end on the downloads screen. The content lookup only
                // feeds the log line, and an empty id skips it. After withContext the coroutine is
                // back on lifecycleScope's main dispatcher, which is where the screen is opened.
                lifecycleScope.launch {
                    val content = withContext(Dispatchers.IO) {
                        if (contentId.isEmpty()) null else fetchContent(contentId)
                    }
                    Log.d(TAG, "download notification for ${content?.id ?: contentId}")
                    onOpenIndexEvent(OpenIndexEvent(OpenIndexEvent.OPEN_DOWNLOADS))
                }
            }
        }
    }

    /** An OPEN_INDEX_ACTION intent names the screen (EVENT_ID) and the entity it shows. */
    private fun openIndexFromIntent(intent: Intent) {
        // Without EVENT_ID the intent is ignored.
        val eventId = intent.getStringExtra("EVENT_ID") ?: return
        val source = intent.getStringExtra("source").orEmpty()
        val entityId = intent.getStringExtra("ENTITY_ID")
        val parentId = intent.getStringExtra("PARENT_ID")
        onOpenIndexEvent(
            OpenIndexEvent(
                eventId,
                when (eventId) {
                    // Comment notifications carry both ids. PARENT_ID p1 and ENTITY_ID c9 give
                    // Pair(p1, c9), which OPEN_POST_COMMENT splits into content id p1 and comment
                    // id c9.
                    OpenIndexEvent.OPEN_POST_COMMENT -> Pair(parentId, entityId)
                    // A reply notification needs only the parent comment's id.
                    OpenIndexEvent.OPEN_POST_REPLY -> parentId
                    else -> entityId
                },
                pageSource = source,
                extraData = ExtraData(source = source)
            )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionEvent(event: ActionEvent) {
        // 101: "back to home" from an error screen.
        if (event.eventCode == 101) selectHomeTab()
        // 159: reply to a comment, 160: see its replies (a comment row's links): the comment's thread sheet.
        val comment = event.data as? noice.app.modules.podcast.model.Comment
        // The !! is covered by the null check on the same line; the sheet's last argument is true
        // for 159 and false for 160.
        if ((event.eventCode == 159 || event.eventCode == 160) && comment?.id != null) CommentBottomSheetFragment.newInstance(comment.id!!,
            comment, event.payload as? noice.app.modules.podcast.model.Content, event.entityType.orEmpty(), event.eventCode == 159).show(supportFragmentManager, "replies")
    }

    /**
     * Opens the screen an [OpenIndexEvent] asks for. Screens are named like a navigation graph
     * names its destinations (class name and argument bundle, the keys each screen reads).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenIndexEvent(event: OpenIndexEvent) {
        // Any branch that cannot read its data leaves through an elvis return, so nothing opens.
        // Branches that start an activity, show a sheet or add a fragment themselves also return,
        // and skip openScreen.
        val data = event.data
        val extraData = event.extraData
        val args = Bundle()
        val screen: String = when (event.eventId) {
            OpenIndexEvent.OPEN_SEARCH_PAGE -> SCREEN_SEARCH
            OpenIndexEvent.OPEN_NOTIFICATION_CENTER -> SCREEN_NOTIFICATIONS
            OpenIndexEvent.OPEN_GENRE_PAGE -> {
                // A Parcelable genre is passed whole; any other value is passed as its string, and
                // null data gives a null genre_id.
                if (data is Parcelable) args.putParcelable("genre", data) else args.putString("genre_id", data?.toString())
                args.putString("source", event.pageSource)
                args.putParcelable("extra_data", extraData)
                SCREEN_GENRE
            }
            OpenIndexEvent.MY_GENRE_PAGE -> {
                // The genre editor is started as an activity by name, not opened as a fragment.
                AppUtils.startActivityByName(this, SCREEN_MY_GENRES)
                return
            }
            OpenIndexEvent.OPEN_LIHAT_SEMUA -> {
                // Data that is not a LihatSemuaEvent opens nothing.
                args.putParcelable("DATA", data as? LihatSemuaEvent ?: return)
                args.putString("SOURCE", event.pageSource)
                args.putParcelable("EXTRA_DATA", extraData)
                SCREEN_SEE_ALL
            }
            OpenIndexEvent.OPEN_TOP_RANKING -> {
                args.putString("tab_segment_id", data as? String)
                args.putParcelable("EXTRA_DATA", extraData)
                SCREEN_TOP_RANKING
            }
            OpenIndexEvent.OPEN_TRENDING_EPISODE -> {
                args.putParcelable("EXTRA_DATA", extraData)
                SCREEN_TRENDING_EPISODES
            }
            OpenIndexEvent.OPEN_THEME_PAGE -> {
                val page = data as? Pair<*, *>
                // Data may be a (value, title) pair or a bare value. Pair("jazz", "Jazz") gives
                // value jazz and title Jazz; "jazz" alone gives value jazz and a null title. Null
                // data opens nothing.
                args.putString("theme_page_value", (page?.first ?: data)?.toString() ?: return)
                args.putString("theme_page_title", page?.second?.toString())
                args.putParcelable("EXTRA_DATA", extraData)
                SCREEN_THEME_PAGE
            }
            // An unknown or null vertical name falls back to the podcast home.
            OpenIndexEvent.OPEN_VERTICALS_SCREEN -> when (data) {
                "audiobook" -> SCREEN_AUDIOBOOK_HOME
                "audioseries" -> SCREEN_AUDIOSERIES_HOME
                "radio" -> SCREEN_RADIO_HOME
                else -> SCREEN_PODCAST_HOME
            }
            OpenIndexEvent.OPEN_CATALOG_PAGE, OpenIndexEvent.OPEN_AUDIO_BOOK_PAGE -> {
                args.putString("channelId", data as? String ?: return)
                putPageArgs(args, event)
                // The two events share the same arguments and differ only in the screen class.
                if (event.eventId == OpenIndexEvent.OPEN_CATALOG_PAGE) SCREEN_CATALOG else SCREEN_AUDIOBOOK
            }
            OpenIndexEvent.OPEN_AUDIO_SERIES_PAGE -> {
                args.putString("audioSeriesId", data as? String ?: return)
                putPageArgs(args, event)
                SCREEN_AUDIOSERIES
            }
            OpenIndexEvent.OPEN_CONTENT_PAGE -> {
                args.putString("EPISODE_ID", data as? String ?: return)
                putPageArgs(args, event)
                SCREEN_EPISODE
            }
            OpenIndexEvent.OPEN_RADIO_PAGE -> {
                args.putString("CATALOG_ID", data as? String ?: return)
                // Radio and playlist pages take targetPageId as their source, under differently
                // cased keys, and do not get putPageArgs' other arguments.
                args.putString("SOURCE", event.targetPageId)
                args.putParcelable("EXTRA_DATA", extraData)
                SCREEN_RADIO
            }
            OpenIndexEvent.OPEN_PLAY_LIST_PAGE -> {
                args.putString("PLAYLIST_ID", data as? String ?: return)
                args.putString("source", event.targetPageId)
                args.putParcelable("EXTRA_DATA", extraData)
                SCREEN_PLAYLIST
            }
            OpenIndexEvent.OPEN_LIVE_DETAIL_PAGE -> {
                args.putString("ROOM_ID", data as? String ?: return)
                args.putBoolean("PLAY_CONTENT_DIRECTLY", event.playContentDirectly)
                args.putParcelable("EXTRA_DATA", extraData)
                SCREEN_ROOM_DETAILS
            }
            OpenIndexEvent.OPEN_USER_PAGE -> {
                val userId = data as? String ?: return
                // one's own id opens the self profile (LiveTrigger's opener); another user's, the profile page with its menu
                if (userId == PrefUtils.user?.id) {
                    LiveTrigger.emitOpenUserPage(userId, event.targetPageId, extraData)
                    return
                }
                args.putString("USER_ID", userId)
                args.putString("SOURCE", event.targetPageId)
                args.putParcelable("EXTRA_DATA", extraData)
                // The profile tab's class is reused here as a pushed page, with USER_ID in its
                // arguments.
                TAB_PROFILE
            }
            OpenIndexEvent.OPEN_USER_PAGE_WITH_USER_NAME -> {
                // A username lookup uses the profile fragment's own factory instead of a class
                // name.
                addFragment(UserProfileFragment.newInstanceByName(data as? String ?: return, event.targetPageId), UserProfileFragment::class.java.simpleName)
                return
            }
            OpenIndexEvent.OPEN_POST_COMMENT -> {
                // Destructuring Pair<*, *> gives nullable values: a null content id opens nothing,
                // and a null comment id becomes an empty string.
                val (contentId, commentId) = data as? Pair<*, *> ?: return
                CommentSheet.newInstance(contentId?.toString() ?: return, null, "Comment_notification", commentId?.toString().orEmpty())
                    .show(supportFragmentManager, "comments")
                return
            }
            OpenIndexEvent.OPEN_POST_REPLY -> {
                // Opens the replies sheet for the parent comment, with no comment object and false
                // as the last argument.
                CommentBottomSheetFragment.newInstance(data as? String ?: return, null, null, event.targetPageId, false)
                    .show(supportFragmentManager, "replies")
                return
            }
            OpenIndexEvent.OPEN_CLIPS_SCREEN -> {
                val (segmentId, clipId) = data as? Pair<*, *> ?: return
                // A missing segment or clip id is passed as an empty string.
                ClipsActivity.start(this, segmentId?.toString().orEmpty(), clipId?.toString().orEmpty(), clipsLauncher)
                return
            }
            OpenIndexEvent.OPEN_DOWNLOADS -> SCREEN_DOWNLOADS
            OpenIndexEvent.OPEN_COIN_HISTORY -> {
                // Any value that is not a Boolean means no refresh.
                args.putBoolean("REFRESH", data as? Boolean ?: false)
                SCREEN_COIN_HISTORY
            }
            else -> {
                // Logged and dropped, so an unmapped event opens nothing.
                Log.w(TAG, "no screen for ${event.eventId}")
                return
            }
        }
        // The single path shared by every branch that only chose a class name and its arguments.
        openScreen(screen, args)
    }

    /** The arguments every content page reads: where it was opened from and whether it plays at once. */
    private fun putPageArgs(args: Bundle, event: OpenIndexEvent) {
        // SOURCE comes from targetPageId and PAGE_SOURCE from pageSource, two separate fields of
        // the event.
        args.putString("SOURCE", event.targetPageId)
        args.putString("PAGE_SOURCE", event.pageSource)
        args.putBoolean("PLAY_CONTENT_DIRECTLY", event.playContentDirectly)
        args.putParcelable("EXTRA_DATA", event.extraData)
    }

    private fun openScreen(className: String, args: Bundle) {
        // A class name that cannot be instantiated is logged and skipped instead of crashing.
        val fragment = try {
            supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
        } catch (e: Fragment.InstantiationException) {
            Log.w(TAG, "screen $className is not available", e)
            return
        }
        // The arguments are set before the fragment is added, so the screen can read them when it
        // is created.
        fragment.arguments = args
        // The simple class name serves as both the transaction tag and the back-stack name.
        addFragment(fragment, fragment.javaClass.simpleName)
    }

    companion object {
        /**
         * Used both as an intent action and in the filter of the local broadcast receiver.
         */
        const val OPEN_INDEX_ACTION = "OPEN_INDEX_ACTION"
        const val OPEN_PLAYER = "OPEN_PLAYER"
        /**
         * All tabs share one tag, because each replace swaps out the previous tab.
         */
        private const val TAB_TAG = "HOME_TAB"
        private const val TAB_HOME = "unnamed.HomeFragmentNew"
        private const val TAB_EXPLORE = "unnamed.SearchFragment"
        private const val TAB_LIVE = "unnamed.LiveTabFragment"
        private const val TAB_COLLECTION = "unnamed.CollectionPageFragment"
        private const val TAB_PROFILE = "noice.app.modules.profile.fragment.ProfileFragment"
        private const val SCREEN_SEARCH = "noice.app.modules.search.fragment.SearchPageFragment"
        private const val SCREEN_NOTIFICATIONS = "noice.app.modules.notification.fragment.NotificationCenterFragment"
        private const val SCREEN_GENRE = "noice.app.modules.indexpages.fragment.GenrePageFragment"
        private const val SCREEN_MY_GENRES = "noice.app.modules.onboarding.activity.EditGenreActivity"
        private const val SCREEN_SEE_ALL = "unnamed.HomeLihatSemuaFragment"
        private const val SCREEN_TOP_RANKING = "unnamed.TopRankingFragment"
        private const val SCREEN_TRENDING_EPISODES = "unnamed.TrendingEpisodeFragment"
        private const val SCREEN_THEME_PAGE = "unnamed.ThemePageFragment"
        private const val SCREEN_PODCAST_HOME = "unnamed.PodCastFragment"
        private const val SCREEN_AUDIOBOOK_HOME = "unnamed.AudioBookHomeFragment"
        private const val SCREEN_AUDIOSERIES_HOME = "unnamed.AudioSeriesHomeFragment"
        private const val SCREEN_RADIO_HOME = "unnamed.RadioHomeFragment"
        private const val SCREEN_CATALOG = "unnamed.ChannelPodcastFragment"
        private const val SCREEN_AUDIOBOOK = "unnamed.AudioBookDetailFragment"
        private const val SCREEN_AUDIOSERIES = "unnamed.AudioSeriesFragment"
        private const val SCREEN_EPISODE = "unnamed.EpisodeDetailFragment"
        private const val SCREEN_RADIO = "unnamed.RadioDetailFragment"
        private const val SCREEN_PLAYLIST = "unnamed.PlaylistDetailFragment"
        private const val SCREEN_ROOM_DETAILS = "noice.app.modules.live.feature.details.RoomDetailsFragment"
        private const val SCREEN_COIN_HISTORY = "unnamed.CoinHistoryFragment"
        private const val SCREEN_DOWNLOADS = "unnamed.DownloadsFragment"
        private const val TAG = "HomeActivity"

        @JvmStatic
        fun getBinding(activity: HomeActivity): ActivityHomeBinding = activity.binding

        /**
         * These static wrappers give code outside the class access to private members.
         */
        @JvmStatic
        fun addFragmentFromActivity(activity: HomeActivity, fragment: Fragment, tag: String) =
            activity.addFragment(fragment, tag)

        @JvmStatic
        fun loadLiveRoomFromActivity(activity: HomeActivity, roomId: String) =
            activity.loadLiveRoom(roomId)

        @JvmStatic
        fun setUpdateDialog(activity: HomeActivity, dialog: UpdateDialog?) {
            activity.updateDialog = dialog
        }

        @JvmStatic
        fun getUpdateDialog(activity: HomeActivity): UpdateDialog? = activity.updateDialog

        @JvmStatic
        fun getNotificationReceiver(activity: HomeActivity): BroadcastReceiver =
            activity.notificationReceiver

        /** Refreshes the signed-in user's profile (and the listening minutes stored with it). */
        @JvmStatic
        fun runOnboardingSetup(activity: HomeActivity) {
            // Signed-out users skip the fetch.
            if (!PrefUtils.isLoggedIn()) return
            // Every call adds a new observer bound to the activity's lifecycle.
            activity.dashboardViewModel.fetchUser(HashMap())
                .observe(activity) {
                    // The observed value is cast to the response type that UserLoginCallback
                    // takes.
                    @Suppress("UNCHECKED_CAST")
                    UserLoginCallback(it as Resource<ApiResponse<User>>?)
                }
        }

        /** Caches the ad configuration for the players. */
        @JvmStatic
        fun loadAdsConfigFromActivity(activity: HomeActivity) {
            // Every call adds a new observer bound to the activity's lifecycle; AdConfigsCallback
            // receives each resource.
            activity.dashboardViewModel.fetchAdConfigs(HashMap())
                .observe(activity) { AdConfigsCallback(it) }
        }

        /** Loads the signed-in user's playlists, which the add-to-playlist actions read. */
        @JvmStatic
        fun loadFeaturedEntitiesFromActivity(activity: HomeActivity) {
            activity.dashboardViewModel.fetchPlaylists().observe(activity) { resource ->
                if (resource?.status == ResourceStatus.SUCCESS) {
                    // Only a success replaces the cached list, and it stores a copy; a failure
                    // keeps the previous list.
                    resource.data?.let { PlayerState.playlists = ArrayList(it) }
                }
            }
        }
    }
}
