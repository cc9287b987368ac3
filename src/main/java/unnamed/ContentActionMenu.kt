/*
 * Bottom sheet that offers actions on one Content item or its live room: queueing, download,
 * playlist, share, report, video quality, like and dislike, mark as played, and opening the
 * catalog or content page. onCreate reads content, liveRoom and flags from arguments, onCreateView
 * runs bindViews for visibility and click wiring, and onViewCreated then runs bindContent and the
 * sheet behavior. likeState drives the like buttons and setLikeCounts mirrors it into
 * content.meta. downloadState follows a tracker callback that is registered only during active
 * downloads. Most actions log analytics and post events on the default EventBus, and nested
 * classes supply callbacks, observers and view-model provider adapters.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.google.android.exoplayer2.offline.Download
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import noice.app.BaseApplication
import noice.app.enums.UserAction
import noice.app.exoplayer.ExoPlayerDownloadTracker
import androidx.core.graphics.drawable.DrawableCompat
import noice.app.modules.chat.report.ReportActivity
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.dashboard.home.model.UserActionEvent
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.media.model.MediaAction
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.model.EventPost
import noice.app.modules.podcast.model.Payload
import noice.app.modules.podcast.viewmodel.ChannelPodcastViewModel
import noice.app.utils.PrefUtils
import noice.app.R
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.jvm.internal.FunctionAdapter
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.CreateRoomRequest
import noice.app.modules.media.model.Community
import noice.app.rest.Resource
import org.greenrobot.eventbus.EventBus

/**
 * The content action menu (queue, download, playlist, share, report, quality, like).
 */
class ContentActionMenu : BaseBottomSheetFragment2() {

    /**
     * Inflated in onCreateView; refreshMenu checks isInitialized because ContentActionListener can
     * call it when no view was created, while the other methods assume the binding is set.
     */
    private lateinit var binding: ContentActionMenuBinding

    /**
     * From the ENTITY_SUB_TYPE argument, empty when absent; it is sent in analytics and payloads
     * and copied onto content before the playlist picker opens.
     */
    private var entitySubType: String = ""
    /**
     * From PAGE_SOURCE, empty when absent; it is passed as the source to the play queue, the
     * download tracker, the playlist picker and analytics.
     */
    private var pageSource: String = ""
    /**
     * True only when IS_FROM_EPISODE is true; it hides the view-content button and changes the
     * previous-screen labels sent in analytics and navigation events.
     */
    private var isFromEpisode: Boolean = false

    /**
     * Null when the EPISODE argument is missing or is not a Content; handlers then mostly fall
     * back to empty strings through ?. calls.
     */
    private var content: Content? = null
    /**
     * Taken from LIVE_ROOM or, for a livestream with none given, loaded by loadLiveRoom; when it
     * is non-null at bind time, the cover placeholder also switches to a profile icon.
     */
    private var liveRoom: LiveRoom? = null

    /** 0 = neutral, 1 = liked, -1 = disliked */
    private var likeState: Int = 0

    /**
     * Holds ExoPlayer Download.state values once a tracker callback arrives (0 queued, 1 stopped,
     * 2 downloading, 3 completed, 4 failed, 7 restarting); it starts at -1, which onDownloadClick
     * treats like stopped or failed, allowing a new download.
     */
    private var downloadState: Int = -1
    /**
     * At most one callback is registered at a time; non-null means it is attached to the tracker,
     * and only releaseDownloadListener clears it.
     */
    private var downloadListener: ExoPlayerDownloadTracker.DownloadCallback? = null

    /**
     * Holds the RoomInfoDialog opened by onInfoClick.
     */
    private var downloadDialog: RoomInfoDialog? = null
    /**
     * Dismissed in onDestroyView with state loss allowed, because that can run after the host
     * saved its state.
     */
    private var playlistDialog: PlaylistPickerDialog? = null
    /**
     * Shown on the activity's fragment manager, not childFragmentManager, because onQualityClick
     * dismisses this sheet right after showing it.
     */
    private var qualityDialog: VideoQualityDialog? = null

    /**
     * Scoped to this fragment by viewModels(), so it lives until the fragment is destroyed.
     */
    private val viewModel: ChannelPodcastViewModel by viewModels()

    /**
     * Set in onAttach; resource lookups, activity casts and network checks all read it, so it must
     * not be used before attach.
     */
    private lateinit var mContext: Context

    /**
     * Public selection index that ContentActionListener resets to -1 after a delete action.
     */
    var selectedPosition = -1
    /**
     * Public flag that ContentActionListener clears once the ACTION_DELETE_CONTENT callback has
     * been handled.
     */
    var isActionPending = false

    /** Redraws the sheet after its content changed. */
    fun refreshMenu() {
        // Only a layout pass is requested; the views keep the values last written by the bind
        // methods.
        if (::binding.isInitialized) binding.root.requestLayout()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored before onCreate runs, so bindViews, bindContent and the click handlers can
        // resolve colors and strings through it.
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come first, because the analytics bundle below and bindViews in onCreateView both
        // read content, liveRoom and isFromEpisode.
        readArguments()

        // The previous-screen label depends only on whether the sheet was opened from an episode
        // page.
        val previousScreen = if (isFromEpisode) {
            "Podcast_Podcast_Episode_PagePage"
        } else {
            "Podcast_Media_Player"
        }

        // Every missing content or channel field is logged as an empty string rather than omitted.
        val bundle = Bundle().apply {
            putString("screen_name", "Podcast_Episode_ActionMenu")
            putString("previousScreen", previousScreen)
            putString("catalogTitle", content?.channel?.title ?: "")
            putString("catalogId", content?.channel?.id ?: "")
            putString("contentTitle", content?.title ?: "")
            putString("contentId", content?.id ?: "")
            putString("entitySubtype", content?.channel?.type ?: "")
        }
        // Runs once per fragment creation, not on each view creation.
        AnalyticsTracker.logEventWithSession("screen_view", bundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the dialog fragment attaches the returned root itself.
        binding = ContentActionMenuBinding.inflate(inflater, container, false)
        // Wiring runs before the root is returned, so visibility and listeners are in place when
        // the view first shows.
        bindViews()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data is bound after bindViews; in the livestream branch it may start loadLiveRoom, whose
        // result redraws the header later.
        bindContent()
        // The dialog from onCreateDialog must be a BottomSheetDialog; the cast throws otherwise.
        setupBehavior()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sizing waits for the show callback, by which time the sheet frame exists inside the
        // dialog's window.
        dialog.setOnShowListener { d -> setupBottomSheet(d as BottomSheetDialog) }
        return dialog
    }

    override fun onDestroyView() {
        // Released before super so that tracker callbacks stop calling updateDownloadUi, which
        // writes to binding, once the view is gone.
        releaseDownloadListener()
        // Any playlist picker still open closes together with the sheet's view.
        playlistDialog?.dismissAllowingStateLoss()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Every dismissal posts an ActionEvent with code 136 and no payload before the fragment's
        // own dismissal handling runs.
        EventBus.getDefault().post(ActionEvent(null, 136))
        super.onDismiss(dialog)
    }

    //region Bind
    private fun bindViews() {

        // Audiobooks relabel both navigation buttons and let the header wrap its content instead
        // of keeping its layout height.
        if (content?.channel?.type == "audiobook") {
            binding.viewCatalog.text = getString(R.string.lihat_audio_book)
            binding.viewContent.text = getString(R.string.lihat_chapter)
            binding.headerLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Seeds downloadState from the tracker; updateDownloadUi called without a Download then
        // draws from that stored value, with progress 0 for state 2.
        downloadState = BaseApplication.instance.getDownloadTracker().getDownloadState(content)
        // The UI is drawn before the listener is registered, because updateDownloadUi releases any
        // listener for states other than 0 and 2.
        updateDownloadUi()

        // Only queued (0), downloading (2) and restarting (7) get a listener, since their state is
        // still expected to change.
        if (downloadState == 2 ||
            downloadState == 0 ||
            downloadState == 7
        ) {
            registerDownloadListener()
        }

        // The view-content button hides when isFromEpisode is set or when any of entitySubType,
        // catalogType or channel type equals livestream.
        if (isFromEpisode ||
            content?.entitySubType == "livestream" ||
            content?.catalogType == "livestream" ||
            content?.channel?.type == "livestream"
        ) {
            binding.viewContent.visibility = View.GONE
        } else {
            binding.viewContent.visibility = View.VISIBLE
        }

        // For livestreams the catalog button hides; roomInfo shows only to a logged-in user whose
        // id matches the first listed user, and only when liveRoom already has an id.
        if (content?.entitySubType == "livestream" ||
            content?.catalogType == "livestream" ||
            content?.channel?.type == "livestream"
        ) {
            binding.viewCatalog.visibility = View.GONE

            // This is evaluated once, with the liveRoom from arguments; a room loaded later by
            // loadLiveRoom does not revisit roomInfo.
            if (PrefUtils.isLoggedIn &&
                content?.users?.isNotEmpty() == true &&
                content?.users?.get(0)?.id == PrefUtils.user?.id &&
                !liveRoom?.id.isNullOrEmpty()
            ) {
                binding.roomInfo.visibility = View.VISIBLE
            } else {
                binding.roomInfo.visibility = View.GONE
            }
        } else {
            binding.viewCatalog.visibility = View.VISIBLE
            binding.roomInfo.visibility = View.GONE
            // The live badge hides here for non-live content; only updateLiveRoomUi shows it.
            binding.liveBadge.visibility = View.GONE
        }

        binding.toolbar.setBackClick { dismiss() }
        binding.roomInfo.setOnClickListener { onInfoClick() }

        // Visible unless isDownloadable is explicitly false or isRestricted is true; with both
        // null, for example, the download row shows.
        binding.download.visibility =
            if (content?.isDownloadable != false && content?.isRestricted != true) View.VISIBLE
            else View.GONE

        // Restricted content hides mark-as-played, queue, like, dislike and report, while share
        // and the navigation buttons keep their state.
        if (content?.isRestricted == true) {
            binding.markAsPlayed.visibility = View.GONE
            binding.addToQueue.visibility = View.GONE
            binding.like.visibility = View.GONE
            binding.dislike.visibility = View.GONE
            binding.report.visibility = View.GONE
        } else {
            binding.markAsPlayed.visibility = View.VISIBLE
            binding.addToQueue.visibility = View.VISIBLE
            binding.like.visibility = View.VISIBLE
            binding.dislike.visibility = View.VISIBLE
            binding.report.visibility = View.VISIBLE
        }

        // Video quality appears only when PlayerState holds at least one quality.
        binding.videoQuality.visibility =
            if (PlayerState.videoQualities.isNotEmpty()) View.VISIBLE else View.GONE

        // Only an explicit true hides add-to-playlist; null shows it.
        binding.addToPlaylist.visibility =
            if (content?.isPlaylistDisabled == true) View.GONE else View.VISIBLE

        binding.download.setOnClickListener { onDownloadClick() }
        binding.videoQuality.setOnClickListener { onQualityClick() }
        binding.addToPlaylist.setOnClickListener { onAddToPlaylistClick() }
        binding.markAsPlayed.setOnClickListener { onMarkPlayedClick() }
        // The addToQueue row is bound to onPlayClick, which hands the item to the queue builder's
        // addToQueue.
        binding.addToQueue.setOnClickListener { onPlayClick() }
        binding.actionMenu.setOnClickListener { onActionMenuOpen() }
        binding.share.setOnClickListener { onShareClick() }
        binding.like.setOnClickListener { onLikeClick() }
        binding.dislike.setOnClickListener { onDislikeClick() }
        binding.viewCatalog.setOnClickListener { onOpenCatalogClick() }
        binding.viewContent.setOnClickListener { onOpenContentClick() }
        binding.report.setOnClickListener { onReportClick() }
    }

    private fun bindContent() {
        // A known live room uses the profile icon as the cover placeholder; plain content uses the
        // square thumbnail.
        val resId = if (liveRoom != null) R.drawable.ic_user_profile else R.drawable.ic_thumb_square

        // The duration-and-date line is written only when duration is non-null; otherwise it keeps
        // its layout text.
        content?.duration?.let {
            binding.durationDate.text = getString(
                R.string.int_minutes_date,
                TimeFormatter.formatDuration(content?.duration),
                TimeFormatter.formatDate(content?.publishedAt)
            )
        }

        // The type is looked up in order: entitySubType, then catalogType, then channel type. The
        // extra checks below also catch livestreams whose first non-null type differs.
        val entity = content?.entitySubType ?: content?.catalogType ?: content?.channel?.type
        if (entity == "livestream" ||
            content?.catalogType == "livestream" ||
            content?.channel?.type == "livestream"
        ) {
            // Color 0 is fully transparent in ARGB, which clears the header background.
            binding.headerLayout.setBackgroundColor(0)
            binding.durationDate.visibility = View.GONE
            // A room from arguments is drawn at once; otherwise it is fetched by content id and
            // drawn on success.
            if (liveRoom == null) loadLiveRoom() else updateLiveRoomUi()
        } else {
            binding.durationDate.visibility = View.VISIBLE
            ImageUtils.loadUrlIntoViewWithView(
                view = binding.coverImage,
                imageView = binding.coverImage,
                url = content?.image,
                placeHolder = resId,
                thumbNailUrl = content?.originalImageUrl
            )

            // An empty or null title leaves the layout's text as it is.
            content?.title.takeIf { !it.isNullOrEmpty() }?.let { binding.title.text = it }
            // The let block returns Unit, so the catalogTitle fallback runs only when the channel
            // title is null or empty; for example, a channel title of "" with catalogTitle X shows
            // X.
            content?.channel?.title.takeIf { !it.isNullOrEmpty() }?.let {
                binding.artistName.text = it
            } ?: content?.catalogTitle.takeIf { !it.isNullOrEmpty() }?.let {
                binding.artistName.text = content?.catalogTitle
            }
        }

        // onMarkPlayedClick applies these same two styles when it toggles.
        if (content?.meta?.markedAsPlayed == true) {
            binding.markAsPlayed.text = getString(R.string.marked_as_played)
            binding.markAsPlayed.setTextColor(
                ContextCompat.getColor(mContext, R.color.white50)
            )
            // Index 0 is the left compound drawable; the ?. skips tinting when none is set.
            binding.markAsPlayed.compoundDrawables[0]
                ?.setTint(
                    ContextCompat.getColor(mContext, R.color.white50)
                )
        } else {
            binding.markAsPlayed.text = getString(R.string.mark_as_played)
            binding.markAsPlayed.setTextColor(
                ContextCompat.getColor(mContext, R.color.dull_white)
            )
            binding.markAsPlayed.compoundDrawables[0]
                ?.setTint(
                    ContextCompat.getColor(mContext, R.color.dull_white)
                )
        }

        // Info: user_actions determines liked/disliked
        val likeAction = content?.meta?.userActions
            ?.firstOrNull { it.action.equals(UserAction.LIKE.action, ignoreCase = true) }
        // Action names compare case-insensitively, and the first matching entry of each kind
        // decides.
        val dislikeAction = content?.meta?.userActions
            ?.firstOrNull { it.action.equals(UserAction.DISLIKE.action, ignoreCase = true) }

        // Like wins when both entries hold 1.0. Like 1.0 with dislike 1.0 gives 1, like 0.0 with
        // dislike 1.0 gives -1, and anything else gives 0.
        likeState = when {
            likeAction?.actionValue == 1.0 -> 1
            dislikeAction?.actionValue == 1.0 -> -1
            else -> 0
        }
        // The buttons are redrawn from likeState without touching counts or sending events.
        updateLikeButtons()
    }
    //endregion

    //region Behavior
    private fun setupBehavior() {
        // The dialog must be a BottomSheetDialog that holds the Material design_bottom_sheet
        // frame; both casts throw otherwise.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // Hiding by swipe is disabled, and BottomSheetExpandCallback snaps the sheet back to
        // expanded on any slide.
        behavior.isHideable = false
        behavior.addBottomSheetCallback(BottomSheetExpandCallback(behavior))
    }

    /**
     * Runs on each show: the sheet takes the full display height and opens expanded.
     */
    private fun setupBottomSheet(dialog: BottomSheetDialog) {
        val bottomSheet =
            dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams
        // heightPixels from AppUtils.getDisplayMetrics2 sets both the frame height and the peek
        // height.
        val height = AppUtils.getDisplayMetrics2(mContext).heightPixels
        layoutParams?.height = height
        behavior.isHideable = false
        bottomSheet.layoutParams = layoutParams
        // 3 is BottomSheetBehavior.STATE_EXPANDED.
        behavior.state = 3
        behavior.isHideable = false
        // With the peek height equal to the frame height, the collapsed and expanded states look
        // the same.
        behavior.peekHeight = height
        // The parent is relaid out so the new height takes effect.
        bottomSheet.parent.requestLayout()
    }
    //endregion

    //region Click Handlers
    private fun onMarkPlayedClick() {
        // An offline tap only shows a snackbar; neither the flag nor the UI changes.
        if (!NetworkUtils.isConnected(mContext)) {
            AppUtils.showSnackBar(
                binding,
                mContext.getString(R.string.this_action_requires_internet)
            )
            return
        }

        // Null counts as unplayed, so the first tap marks the item played.
        val currentState = content?.meta?.markedAsPlayed
        if (currentState == true) {
            content?.meta?.markedAsPlayed = false
            binding.markAsPlayed.text = getString(R.string.mark_as_played)
            binding.markAsPlayed.setTextColor(
                ContextCompat.getColor(mContext, R.color.dull_white)
            )
            binding.markAsPlayed.compoundDrawables[0]
                ?.setTint(
                    ContextCompat.getColor(mContext, R.color.dull_white)
                )
        } else {
            content?.meta?.markedAsPlayed = true
            binding.markAsPlayed.text = getString(R.string.marked_as_played)
            binding.markAsPlayed.setTextColor(
                ContextCompat.getColor(mContext, R.color.white50)
            )
            binding.markAsPlayed.compoundDrawables[0]
                ?.setTint(
                    ContextCompat.getColor(mContext, R.color.white50)
                )
        }

        // sendPlaybackEvent runs after the toggle and so reports the new status; the ActionEvent
        // with code 111 then carries the changed content.
        content?.let {
            sendPlaybackEvent(it)
            EventBus.getDefault().post(ActionEvent(content, 111))
        }
    }

    private fun onPlayClick() {
        // A guest or logged-out user still proceeds when a user token exists. Without one, the
        // login dialog opens, which requires the host activity to be a HomeActivity.
        if (PrefUtils.isGuest || !PrefUtils.isLoggedIn) {
            if (PrefUtils.userToken.isNullOrEmpty()) {
                (context?.let { AppUtils.getActivityContext(it) } as HomeActivity).showLoginDialog()
                return
            }
        }

        // The network check comes after the login gate, so a guest without a token sees the login
        // prompt first.
        if (!NetworkUtils.isConnected(mContext)) {
            AppUtils.showSnackBar(
                binding,
                mContext.getString(R.string.this_action_requires_internet)
            )
            return
        }

        // Missing content ends the tap silently once both checks have passed.
        val item = content ?: return
        // One item is queued, with pageSource as its source.
        PlayQueueBuilder.Builder()
            .setContents(listOf(item))
            .setSource(pageSource)
            .addToQueue(mContext)

        val bundle = Bundle()
        bundle.putString("vertical", item.channel?.type ?: item.entitySubType ?: "")
        bundle.putString("catalog title", item.channel?.title ?: "")
        bundle.putString("content title", item.title ?: "")
        bundle.putString("catalog id", item.channel?.id ?: "")
        bundle.putString("content id", item.id ?: "")
        bundle.putString("content duration", (item.duration ?: 0L).toString())
        // Concatenating a nullable type yields "null_page" when the channel type is null.
        bundle.putString("source", item.channel?.type + "_page")
        bundle.putStringArrayList(
            "genre",
            ArrayList(item.genres?.map { it.name ?: "" } ?: ArrayList<String>())
        )
        bundle.putString("catalog source", item.catalogSource ?: "")
        // The queue size is read after addToQueue has been called.
        bundle.putString(
            "no. of contents in queue",
            PlayerQueue.queue.size.toString()
        )
        CounterAnalytics.trackBundle("content queued", bundle)

        // Carries the same fields as the bundle above, without the queue count, and goes to the
        // second tracker.
        val marketingBundle = Bundle()
        marketingBundle.putString("vertical", item.channel?.type ?: item.entitySubType ?: "")
        marketingBundle.putString("catalog title", item.channel?.title ?: "")
        marketingBundle.putString("content title", item.title ?: "")
        marketingBundle.putString("catalog id", item.channel?.id ?: "")
        marketingBundle.putString("content id", item.id ?: "")
        marketingBundle.putString("content duration", (item.duration ?: 0L).toString())
        marketingBundle.putString("source", item.channel?.type + "_page")
        marketingBundle.putStringArrayList(
            "genre",
            ArrayList(item.genres?.map { it.name ?: "" } ?: ArrayList<String>())
        )
        marketingBundle.putString("catalog source", item.catalogSource ?: "")
        EventTracker.trackBundleEvent(mContext, "content queued", marketingBundle)
    }

    /**
     * Opens ContentDialog as a child, with an empty title and this menu's screen name as the
     * source.
     */
    private fun onActionMenuOpen() {
        val args = Bundle().apply {
            putString("title", "")
            putString("source", "Podcast_Episode_ActionMenu")
        }
        ContentDialog.show(childFragmentManager, args)
    }

    private fun onShareClick() {
        if (!NetworkUtils.isConnected(mContext)) {
            AppUtils.showSnackBar(
                binding,
                mContext.getString(R.string.this_action_requires_internet)
            )
            return
        }

        // The share sheet receives content even when it is null.
        ShareBottomSheet.newInstance(
            content,
            false,
            null
        ).show(childFragmentManager, "share_menu")
    }

    /**
     * The listener lets RoomInfoDialog end the room through this menu; a missing room id becomes
     * "".
     */
    private fun onInfoClick() {
        downloadDialog = RoomInfoDialog.newInstance(
            liveRoom?.id ?: "",
            EndLiveRoomListener(this)
        )
        downloadDialog?.show(childFragmentManager, RoomInfoDialog::class.java.name)
    }

    private fun onLikeClick() {
        if (!NetworkUtils.isConnected(mContext)) {
            AppUtils.showSnackBar(
                binding,
                mContext.getString(R.string.this_action_requires_internet)
            )
            return
        }

        // Logged-out users get the like/dislike login prompt through the player activity; nothing
        // appears when no player activity is found.
        if (!PrefUtils.isLoggedIn) {
            val loginData = LoginDataProvider.get("login-on-content-like-dislike")
            AppUtils.getPlayerActivity(mContext)?.showLoginDialog(
                extra = "content menu",
                data = loginData
            )
        } else {
            // The toggle sends liked (1) back to neutral and sends neutral or disliked to liked;
            // for example, -1 becomes 1, and setLikeCounts then clears the dislike.
            likeState = if (likeState == 1) 0 else 1

            // Counts are updated and the buttons redrawn before the events; sendLikeEvent uses the
            // same names whether the tap set or cleared the like.
            trackUserAction(UserAction.LIKE.action)
            sendLikeEvent("content_liked", "content liked")
        }
    }

    /**
     * Logs playback progress with the fixed source "queue", then sends one bundle to each of two
     * trackers.
     */
    private fun sendLikeEvent(action: String, eventName: String) {
        AnalyticsTracker.logPlaybackProgress(
            entitySubType,
            content?.id ?: "",
            content?.channel?.id ?: "",
            action,
            "queue",
            "",
            (content?.duration ?: 0L).toString(),
            "",
            content?.channel?.title ?: "",
            content?.title ?: ""
        )

        // Catalog fields prefer the content's own catalog values and fall back to its channel's.
        fun buildBundle(): Bundle {
            val bundle = Bundle()
            bundle.putString(
                "entity type",
                content?.catalogType ?: content?.channel?.type ?: ""
            )
            bundle.putString(
                "catalog title",
                content?.catalogTitle ?: content?.channel?.title ?: ""
            )
            bundle.putString("content title", content?.title ?: "")
            bundle.putString(
                "catalog id",
                content?.catalogId ?: content?.channel?.id ?: ""
            )
            bundle.putString("content id", content?.id ?: "")
            bundle.putString(
                "catalog source",
                content?.catalogSource ?: content?.channel?.source ?: ""
            )
            return bundle
        }

        // A fresh bundle is built for each tracker, so the two never share one Bundle instance.
        CounterAnalytics.trackBundle(eventName, buildBundle())
        EventTracker.trackBundleEvent(mContext, eventName, buildBundle())
    }

    private fun onDislikeClick() {
        if (!NetworkUtils.isConnected(mContext)) {
            AppUtils.showSnackBar(
                binding,
                mContext.getString(R.string.this_action_requires_internet)
            )
            return
        }

        if (!PrefUtils.isLoggedIn) {
            val loginData = LoginDataProvider.get("login-on-content-like-dislike")
            AppUtils.getPlayerActivity(mContext)?.showLoginDialog(
                extra = "content menu",
                data = loginData
            )
        } else {
            // Mirrors liking: disliked (-1) goes to neutral, and neutral or liked goes to -1.
            likeState = if (likeState == -1) 0 else -1

            trackUserAction(UserAction.DISLIKE.action)
            sendLikeEvent("content_disliked", "content disliked")
        }
    }

    private fun onOpenCatalogClick() {
        val entityType = content?.channel?.type
        // From an episode page the label is the channel type plus _Page, for example podcast_Page;
        // a null type gives null_Page.
        val previous =
            if (isFromEpisode) "${content?.channel?.type}_Page" else "Podcast_Media_Player"
        // The id comes from content.catalogId, not from the channel id used in analytics.
        val catalogId = content?.catalogId

        // The event name follows the channel type: audiobook and audioseries get their own pages,
        // and anything else, null included, opens the catalog page.
        val event = when (entityType) {
            "audiobook" -> OpenIndexEvent(
                "OPEN_AUDIO_BOOK_PAGE",
                catalogId,
                previous
            )
            "audioseries" -> OpenIndexEvent(
                "OPEN_AUDIO_SERIES_PAGE",
                catalogId,
                previous
            )
            else -> OpenIndexEvent(
                "OPEN_CATALOG_PAGE",
                catalogId,
                previous
            )
        }
        EventBus.getDefault().post(event)
        dismiss()
    }

    /**
     * Opens the content page by content id, labelled as coming from the audiobook or the podcast
     * menu.
     */
    private fun onOpenContentClick() {
        val previous = when (content?.channel?.type) {
            "audiobook" -> "AudioBook_ActionMenu"
            else -> "Podcast_Episode_ActionMenu"
        }
        val event = OpenIndexEvent(
            "OPEN_CONTENT_PAGE",
            content?.id,
            previous
        )
        EventBus.getDefault().post(event)
        dismiss()
    }

    /**
     * Reporting needs network and login; logged-in users open ReportActivity with the content id
     * and the entity type content.
     */
    private fun onReportClick() {
        if (!NetworkUtils.isConnected(mContext)) {
            AppUtils.showSnackBar(
                binding,
                mContext.getString(R.string.this_action_requires_internet)
            )
            return
        }

        if (!PrefUtils.isLoggedIn) {
            val loginData = LoginDataProvider.get("login-on-report-content")
            // findPlayerContext may return null, in which case no prompt appears.
            val playerContext = AppUtils.findPlayerContext(mContext)

            playerContext?.showLoginDialog(
                extra = "content menu",
                data = loginData
            )
        } else {
            val intent = Intent(mContext, ReportActivity::class.java)
            intent.putExtra("ENTITY_ID", content?.id)
            intent.putExtra("ENTITY_TYPE", "content")
            mContext.startActivity(intent)
        }
    }
    //endregion

    //region Download
    private fun onDownloadClick() {
        if (!NetworkUtils.isConnected(mContext)) {
            AppUtils.showSnackBar(
                binding,
                mContext.getString(R.string.this_action_requires_internet)
            )
            return
        }

        // Logged-out users get the download login prompt, and the cast requires mContext to be a
        // HomeActivity.
        if (!PrefUtils.isLoggedIn) {
            val loginData = LoginDataProvider.get("login-download")
            (mContext as HomeActivity).showLoginDialog(
                extra = "content menu",
                data = loginData
            )
        } else {
            // A completed download (3) asks for confirmation; confirming removes it through
            // DownloadChecker and closes the sheet.
            if (downloadState == 3) {
                ConfirmDialog.Builder()
                    .setTitle(mContext.getString(R.string.delete_download))
                    .setMessage(mContext.getString(R.string.delete_dowload_msg))
                    .setListener(object : ConfirmDialog.OnDialogClickListener {
                        override fun onPositiveClick() {
                            // An empty or null id skips the cancel but still dismisses the sheet.
                            if (!content?.id.isNullOrEmpty()) {
                                DownloadChecker.cancelDownload(content?.id ?: "")
                            }
                            dismiss()
                        }

                        override fun onNegativeClick() {}
                    })
                    .show(childFragmentManager)
            } else if (
                // a new download starts only from these states; otherwise the running one is cancelled
                downloadState == -1 ||
                downloadState == 1 ||
                downloadState == 4
            ) {
                // Set to queued before the tracker reports; the label keeps its old text until the
                // first callback reaches updateDownloadUi.
                downloadState = 0

                content?.let {
                    // Requires non-null content; with null content nothing starts and no listener
                    // registers, although downloadState stays 0.
                    BaseApplication.instance.getDownloadTracker().startDownload(
                        null,
                        it,
                        pageSource
                    )
                    val category = content?.channel?.type ?: ""
                    val contentId = content?.id ?: ""
                    val previousScreenName = content?.id
                    val timeElapsed = content?.meta?.timeElapsed ?: 0L
                    val catalogTitle = content?.channel?.title ?: ""
                    val contentTitle = content?.title ?: ""

                    // Logs the download click from the Menu source, with elapsed time and duration
                    // as strings that default to 0.
                    AnalyticsTracker.logPlaybackProgress(
                        category,
                        contentId,
                        previousScreenName,
                        "content_download_clicked",
                        "Menu",
                        timeElapsed.toString(),
                        (content?.duration ?: 0L).toString(),
                        "",
                        catalogTitle,
                        contentTitle
                    )

                    // Registration is skipped if a listener already exists.
                    registerDownloadListener()
                }
            } else {
                // Any other state, such as queued, downloading, removing or restarting, makes the
                // tap cancel the active download.
                if (!content?.id.isNullOrEmpty()) {
                    DownloadChecker.cancelDownload(content?.id ?: "")
                }
            }
        }
    }
    //endregion

    //region Quality / Playlist
    private fun onQualityClick() {
        if (!NetworkUtils.isConnected(mContext)) {
            AppUtils.showSnackBar(
                binding,
                mContext.getString(R.string.this_action_requires_internet)
            )
            return
        }

        // The dialog needs the activity's fragment manager; when none is found, no dialog appears
        // but the sheet still closes.
        val fragmentManager =
            AppUtils.findActivity(mContext)?.supportFragmentManager
        if (fragmentManager != null) {
            // A null id is passed as the string "null" through toString.
            qualityDialog = VideoQualityDialog.newInstance(
                content?.id.toString()
            )
            qualityDialog?.show(fragmentManager, "VideoQuality")
        }
        // The sheet closes in every case that passed the network check.
        dismiss()
    }

    private fun onAddToPlaylistClick() {
        if (!NetworkUtils.isConnected(mContext)) {
            AppUtils.showSnackBar(
                binding,
                mContext.getString(R.string.this_action_requires_internet)
            )
            return
        }

        if (PrefUtils.isLoggedIn) {
            val c = content
            // Needs content with a non-null id; otherwise the tap does nothing.
            if (c?.id != null) {
                // Overwrites the shared content object's entitySubType with the argument value,
                // which is empty when the argument was absent.
                c.entitySubType = entitySubType
                playlistDialog = PlaylistPickerDialog.newInstance(
                    c,
                    pageSource
                )
                playlistDialog?.show(childFragmentManager, "pl_d")
            }
        } else {
            // The cast below requires mContext to be a HomeActivity.
            val loginData = LoginDataProvider.get("login-on-playlist")
            (mContext as HomeActivity).showLoginDialog(
                extra = "content menu",
                data = loginData
            )
        }
    }
    //endregion

    //region Likes / Dislikes UI
    private fun updateLikeButtons() {
        // Icons load on every call and are wrapped so DrawableCompat can tint them on all API
        // levels.
        val likeIcon: Drawable? =
            ContextCompat.getDrawable(mContext, R.drawable.ic_thumb_up)
        val dislikeIcon: Drawable? =
            ContextCompat.getDrawable(mContext, R.drawable.ic_thumb_down)

        // The !! throws if either drawable resource cannot be loaded.
        val wrappedLike = DrawableCompat.wrap(likeIcon!!)
        val wrappedDislike = DrawableCompat.wrap(dislikeIcon!!)

        // The active button uses orange_yellow for its text and icon, and inactive ones use
        // dull_white; for example, likeState -1 leaves like dull_white and highlights dislike.
        if (likeState == 1) {
            binding.like.text = getString(R.string.liked)
            binding.like.setTextColor(
                ContextCompat.getColor(mContext, R.color.orange_yellow)
            )
            DrawableCompat.setTint(
                wrappedLike,
                ContextCompat.getColor(mContext, R.color.orange_yellow)
            )
        } else {
            binding.like.text = getString(R.string.like)
            binding.like.setTextColor(
                ContextCompat.getColor(mContext, R.color.dull_white)
            )
            DrawableCompat.setTint(
                wrappedLike,
                ContextCompat.getColor(mContext, R.color.dull_white)
            )
        }
        // The icon is set as the left drawable, sized by its intrinsic bounds, replacing any
        // previous one.
        binding.like.setCompoundDrawablesWithIntrinsicBounds(
            wrappedLike,
            null,
            null,
            null
        )

        if (likeState == -1) {
            binding.dislike.text = getString(R.string.disliked)
            binding.dislike.setTextColor(
                ContextCompat.getColor(mContext, R.color.orange_yellow)
            )
            DrawableCompat.setTint(
                wrappedDislike,
                ContextCompat.getColor(mContext, R.color.orange_yellow)
            )
        } else {
            binding.dislike.text = getString(R.string.dislike)
            binding.dislike.setTextColor(
                ContextCompat.getColor(mContext, R.color.dull_white)
            )
            DrawableCompat.setTint(
                wrappedDislike,
                ContextCompat.getColor(mContext, R.color.dull_white)
            )
        }
        binding.dislike.setCompoundDrawablesWithIntrinsicBounds(
            wrappedDislike,
            null,
            null,
            null
        )
    }

    private fun trackUserAction(userAction: String) {
        // Any non-zero likeState sends 1.0: after a dislike moves 0 to -1 the value is 1.0, and
        // after an unlike moves 1 to 0 it is 0.0.
        val value = if (likeState == 1 || likeState == -1) 1.0 else 0.0
        // Counts change before the redraw and before the events, so subscribers see the updated
        // meta.
        setLikeCounts(userAction, value)
        updateLikeButtons()

        // The ActionEvent with code 104 carries the action together with the content and its meta.
        EventBus.getDefault().post(
            ActionEvent(
                UserActionEvent(
                    userAction,
                    content,
                    content?.meta
                ),
                104
            )
        )

        // PrefUtils.user?.id.toString() becomes "null" when there is no user.
        val action = MediaAction(
            userAction,
            value,
            content?.id,
            "content",
            PrefUtils.user?.id.toString(),
            entitySubType,
            null
        )
        AnalyticsTracker.logPlaybackProgress(
            entitySubType,
            content?.id,
            content?.catalogId,
            userAction,
            pageSource
        )

        // Observed with the fragment as owner and an empty observer; the result is ignored.
        viewModel.getCommunity(action).observe(this) { }
    }

    /**
     * Mirrors a like or dislike change into content.meta and the user analytics totals. Setting
     * one side to 1.0 raises its count, marks its entry and, if the other side was active, clears
     * it. For example, likes 10 and dislikes 3 with an active dislike become 11 and 2 after
     * liking. Setting 0.0 lowers the count and clears the entry. Entries missing from userActions
     * are never added, and null counts stay null.
     */
    private fun setLikeCounts(userAction: String, userActionState: Double) {
        if (userAction == UserAction.LIKE.action) {
            when {
                userActionState == 1.0 -> {
                    // A null likes count stays null instead of becoming 1.
                    content?.meta?.aggregations?.likes =
                        content?.meta?.aggregations?.likes?.plus(1)

                    // Only an existing LIKE entry is flipped; none is created.
                    content?.meta?.userActions
                        ?.find { it.action.equals(UserAction.LIKE.action, ignoreCase = true) }
                        ?.apply {
                            if (actionValue == 0.0) {
                                actionValue = 1.0
                            }
                        }

                    // Liking clears an active dislike and reverses both its count and its user
                    // property.
                    val prev = content?.meta?.userActions
                        ?.find { it.action.equals(UserAction.DISLIKE.action, ignoreCase = true) }
                    if (prev != null && prev.actionValue == 1.0) {
                        prev.actionValue = 0.0
                        content?.meta?.aggregations?.dislikes =
                            content?.meta?.aggregations?.dislikes?.minus(1)
                        UserAnalytics.incrementProperty("total contents disliked", -1)
                    }

                    UserAnalytics.incrementProperty("total contents liked", 1)
                }
                // Unliking lowers likes and total contents liked by one without checking the
                // entry's previous value.
                userActionState == 0.0 -> {
                    content?.meta?.userActions
                        ?.find { it.action.equals(UserAction.LIKE.action, ignoreCase = true) }
                        ?.apply {
                            if (actionValue == 1.0) {
                                actionValue = 0.0
                            }
                        }
                    content?.meta?.aggregations?.likes =
                        content?.meta?.aggregations?.likes?.minus(1)

                    UserAnalytics.incrementProperty("total contents liked", -1)
                }
            }
        } else if (userAction == UserAction.DISLIKE.action) {
            // The dislike branch mirrors the like branch with likes and dislikes swapped.
            when {
                userActionState == 1.0 -> {
                    content?.meta?.aggregations?.dislikes =
                        content?.meta?.aggregations?.dislikes?.plus(1)
                    content?.meta?.userActions
                        ?.find { it.action.equals(UserAction.DISLIKE.action, ignoreCase = true) }
                        ?.apply {
                            if (actionValue == 0.0) {
                                actionValue = 1.0
                            }
                        }

                    // Disliking clears an active like in the same way.
                    val prev = content?.meta?.userActions
                        ?.find { it.action.equals(UserAction.LIKE.action, ignoreCase = true) }
                    if (prev != null && prev.actionValue == 1.0) {
                        prev.actionValue = 0.0
                        content?.meta?.aggregations?.likes =
                            content?.meta?.aggregations?.likes?.minus(1)
                        UserAnalytics.incrementProperty("total contents liked", -1)
                    }

                    UserAnalytics.incrementProperty("total contents disliked", 1)
                }
                userActionState == 0.0 -> {
                    content?.meta?.userActions
                        ?.find { it.action.equals(UserAction.DISLIKE.action, ignoreCase = true) }
                        ?.apply {
                            if (actionValue == 1.0) {
                                actionValue = 0.0
                            }
                        }
                    // Dislikes fall by one regardless of the entry's prior value.
                    content?.meta?.aggregations?.dislikes =
                        content?.meta?.aggregations?.dislikes?.minus(1)
                    UserAnalytics.incrementProperty("total contents disliked", -1)
                }
            }
        }
    }
    //endregion

    //region Live Room
    private fun loadLiveRoom() {
        // includeEntities asks for roomParticipants, which updateLiveRoomUi searches for the host.
        val options = HashMap<String, String>()
        options["includeEntities"] = "[\"roomParticipants\"]"
        // Observed with the fragment as owner; only a SUCCESS resource with non-null inner data
        // sets liveRoom and redraws, and other emissions are ignored.
        viewModel.getLiveRoom(content?.id ?: "", options)
            .observe(this) { live ->
                if (live != null && live.status == ResourceStatus.SUCCESS) {
                    if (live.data?.data != null) {
                        liveRoom = live.data?.data
                        updateLiveRoomUi()
                    }
                }
            }
    }

    private fun readArguments() {
        val args = arguments
        val episodeFromArgs: Content? = args?.let {
            // API 33 and above use the typed getParcelable; older versions use the deprecated call
            // with a safe cast, which yields null on a type mismatch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("EPISODE", Content::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("EPISODE") as? Content
            }
        }
        // content changes only when EPISODE holds a Content.
        if (episodeFromArgs != null) content = episodeFromArgs

        // Absent strings become empty.
        entitySubType = args?.getString("ENTITY_SUB_TYPE").orEmpty()
        // An absent flag reads as false.
        isFromEpisode = args?.getBoolean("IS_FROM_EPISODE") == true
        pageSource = args?.getString("PAGE_SOURCE").orEmpty()
        val live: LiveRoom? = args?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("LIVE_ROOM", LiveRoom::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("LIVE_ROOM") as? LiveRoom
            }
        }
        // liveRoom is left as it is when LIVE_ROOM is missing.
        live?.let {
            liveRoom = live
        }
    }

    private fun updateLiveRoomUi() {
        binding.liveBadge.visibility = View.VISIBLE
        binding.durationDate.visibility = View.GONE // time label

        // The room title replaces the content title, and a null title clears the text.
        binding.title.text = liveRoom?.title
        val markdown =
            MentionRenderer.MentionRendererBuilder(mContext)
                .setMaxLinesAndMode(2, 1)
                .setAnimateLayout(true)
                .build()
        markdown.setMentionText(
            binding.artistName,
            liveRoom?.description ?: ""
        )

        // The first participant of type host supplies the avatar and the name; when there is none,
        // hostName keeps its previous state.
        val host = liveRoom?.roomParticipants
            ?.find { it.type == "host" }
        if (host != null) {
            val user = host.user
            ImageUtils.loadUrlIntoViewWithView(
                view = binding.coverImage,
                imageView = binding.coverImage,
                url = user?.smallImage,
                circleCrop = true,
                placeHolder = R.drawable.ic_user_profile,
                thumbNailUrl = user?.originalImage
            )

            val self = PrefUtils.user
            // Ids compare with ==, so the label is R.string.you when the host matches the
            // signed-in user and also when both ids are null; otherwise it is @userName or @host.
            binding.hostName.text =
                if (user?.id == self?.id) {
                    getString(R.string.you)
                } else {
                    "@" + (host.user?.userName ?: "host")
                }
            binding.hostName.visibility = View.VISIBLE

            // The shield sits on the left in both cases, and verified hosts add the verified tag
            // on the right.
            if (host.user?.isVerified == true) {
                binding.hostName.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_shield,
                    0,
                    R.drawable.ic_verified_tag,
                    0
                )
            } else {
                binding.hostName.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_shield,
                    0,
                    0,
                    0
                )
            }
        }
    }
    //endregion

    //region Download updates
    private fun registerDownloadListener() {
        // A second call keeps the existing callback and returns.
        if (downloadListener != null) {
            return
        }

        // The callback is built for the content id, or "" when content is null; both change and
        // progress events feed updateDownloadUi.
        downloadListener = object : ExoPlayerDownloadTracker.DownloadCallback(
            content?.id ?: ""
        ) {
            override fun onDownloadChanged(download: Download) {
                updateDownloadUi(download)
            }

            override fun onProgressUpdate(download: Download) {
                updateDownloadUi(download)
            }
        }

        // The callback is added to the application-wide tracker, so only releaseDownloadListener
        // stops its updates.
        downloadListener?.let { listener ->
            BaseApplication.instance.getDownloadTracker().addListener(listener)
        }
    }

    /**
     * Removes and clears the listener; a second call does nothing.
     */
    private fun releaseDownloadListener() {
        downloadListener?.let {
            BaseApplication.instance.getDownloadTracker().removeListener(it)
            downloadListener = null
        }
    }

    /**
     * Picks the audiobook property when the channel type, or entitySubType if that type is null,
     * equals audiobook, then moves the property by +1 or -1.
     */
    private fun trackDownloadCount(downloaded: Boolean) {
        val entity = content?.channel?.type ?: entitySubType

        val eventName = if (entity == "audiobook") {
            "total audiobook chapter downloads"
        } else {
            "total podcast episode downloads"
        }

        if (downloaded) {
            UserAnalytics.incrementProperty(eventName, 1)
        } else {
            UserAnalytics.incrementProperty(eventName, -1)
        }
    }

    private fun updateDownloadUi(download: Download? = null) {
        // A Download from a callback overwrites downloadState; without one, the stored state is
        // redrawn.
        download?.let { downloadState = it.state }

        when (downloadState) {
            // Queued shows the stop icon and an empty progress bar.
            0 -> {
                binding.downloadLabel.text = getString(R.string.in_queue)
                binding.downloadLabel.setTextColor(
                    ContextCompat.getColor(mContext, R.color.white)
                )
                binding.downloadIcon.setImageResource(R.drawable.ic_download_stop)
                binding.downloadProgress.progress = 0
                binding.downloadProgress.visibility = View.VISIBLE
            }
            // Stopped releases the listener and restores the plain download button.
            1 -> {
                releaseDownloadListener()
                binding.downloadLabel.text = getString(R.string.download)
                binding.downloadLabel.setTextColor(
                    ContextCompat.getColor(mContext, R.color.white)
                )
                binding.downloadIcon.setImageResource(R.drawable.ic_download)
                binding.downloadProgress.visibility = View.GONE
            }
            2 -> {
                binding.downloadLabel.text = getString(R.string.downloading)
                binding.downloadLabel.setTextColor(
                    ContextCompat.getColor(mContext, R.color.white)
                )
                binding.downloadIcon.setImageResource(R.drawable.ic_download_stop)
                // percentDownloaded is truncated, so 42.7 shows 42; a redraw without a Download
                // shows 0.
                binding.downloadProgress.progress = if (download != null) {
                    download.percentDownloaded.toInt()
                } else {
                    0
                }
                binding.downloadProgress.visibility = View.VISIBLE
            }
            // Completed releases the listener and greys out the label and icon.
            3 -> {
                releaseDownloadListener()
                binding.downloadLabel.text = getString(R.string.downloaded)
                binding.downloadLabel.setTextColor(
                    ContextCompat.getColor(mContext, R.color.white50)
                )
                binding.downloadIcon.setImageResource(R.drawable.ic_download_grey)
                binding.downloadProgress.visibility = View.GONE
            }
            else -> {
                // Every other state, including -1, failed, removing and restarting, releases the
                // listener and shows the plain download button.
                releaseDownloadListener()
                binding.downloadLabel.text = getString(R.string.download)
                binding.downloadLabel.setTextColor(
                    ContextCompat.getColor(mContext, R.color.white)
                )
                binding.downloadIcon.setImageResource(R.drawable.ic_download)
                binding.downloadProgress.visibility = View.GONE
            }
        }
    }
    //endregion

    //region Analytics
    private fun sendPlaybackEvent(content: Content) {
        // The status reflects the flag after onMarkPlayedClick has toggled it.
        val status =
            if (content.meta?.markedAsPlayed == true) {
                "markedPlayed"
            } else {
                "markedUnplayed"
            }

        // Long durations are narrowed with toInt; missing values stay null, except catalogId,
        // which becomes "".
        val payload = Payload(
            durationPlayed = content.meta?.timeElapsed?.toInt(),
            entityId = content.id,
            entityType = "content",
            entitySubType = entitySubType,
            pageSource = pageSource,
            sessionId = PrefUtils.sessionId,
            totalDuration = content.duration?.toInt(),
            catalogId = content.channel?.id ?: ""
        )
        // The event is keyed by status and by content id, which is "" when the id is null.
        val eventPost = EventPost(
            status,
            payload,
            content.id ?: ""
        )
        AnalyticsTracker.logPlaybackProgress(
            entitySubType,
            content.id,
            "",
            status,
            pageSource,
            "",
            ""
        )
        // The event is handed to the view model after the analytics log.
        viewModel.postEvent(eventPost)
    }
    //endregion

    companion object {
        /**
         * Used both to match the callback code and as the code of the BusEvent posted in response.
         */
        private const val ACTION_DELETE_CONTENT = 88
    }

    class ContentActionListener(private val contentActionMenu: ContentActionMenu) : BooleanCallback<Boolean>
    {
        /**
         * Only the code ACTION_DELETE_CONTENT is handled, and data is ignored: the content id is
         * posted, the selection reset, the layout refreshed and the pending flag cleared.
         */
        override fun onItemAction(data: Boolean, code: Int) {
            if (code == ACTION_DELETE_CONTENT) {
                EventBus.getDefault().post(BusEvent(contentActionMenu.content?.id ?: "", ACTION_DELETE_CONTENT))
                contentActionMenu.selectedPosition = -1
                contentActionMenu.refreshMenu()
                contentActionMenu.isActionPending = false
            }
        }

    }


    /**
     * Wraps the fragment as a Function0 that returns it on every call.
     */
    class FragmentViewModelOwnerProvider(private val fragment: Fragment) :
        Function0<Fragment> {
        override fun invoke(): Fragment = fragment
    }

    /**
     * Forwards each call to ownerProducer and returns whatever owner it gives.
     */
    class StoreOwnerProvider(private val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStoreOwner> {
        override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
    }

    class OwnerViewModelStoreProvider(
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : Function0<ViewModelStore> {

        /**
         * The owner is resolved on the first access of ownerLazy, and its store is then returned.
         */
        override fun invoke(): ViewModelStore =
                ownerLazy.value.viewModelStore

    }

    class OwnerFactoryProvider(
        private val fragment: Fragment,
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            val owner = ownerLazy.value
            // The owner's own default factory wins; otherwise the fragment's default factory is
            // used.
            return if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelProviderFactory
            } else {
                fragment.defaultViewModelProviderFactory
            }
        }
    }

    class OwnerCreationExtrasProvider(
        private val extrasProducer: Function0<CreationExtras>?,
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : Function0<CreationExtras> {
        override fun invoke(): CreationExtras {
            // Extras from the producer win, then the owner's defaults; otherwise
            // CreationExtras.Empty is returned.
            val extrasFromProducer: CreationExtras? = extrasProducer?.invoke()
            if (extrasFromProducer != null) {
                return extrasFromProducer
            }

            val owner = ownerLazy.value

            return if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
    }


    /**
     * Observer body that discards every Community resource, null included.
     */
    object CommunityResourceNoOp : Function1<Resource<Community>?, Unit> {
        override fun invoke(resource: Resource<Community>?) {
            // No-op callback.
        }
    }

    /**
     * Adapts a function to a LiveData Observer; equals and hashCode use the wrapped function, so
     * two wrappers of one function count as the same observer.
     */
    class FunctionObserverWrapper<T>(private val function: Function1<T, Unit>) :
        Observer<T>, FunctionAdapter {

        override fun getFunctionDelegate(): Function<*> {
            return function
        }

        override fun onChanged(value: T) {
            function(value)
        }

        override fun equals(other: Any?): Boolean {
            return if (other is Observer<*> && other is FunctionAdapter) {
                getFunctionDelegate() == other.getFunctionDelegate()
            } else {
                false
            }
        }

        override fun hashCode(): Int {
            return getFunctionDelegate().hashCode()
        }

    }

    class EndLiveRoomListener(private val contentActionMenu: ContentActionMenu) : BooleanCallback<Any>
    {
        /**
         * Ending a room needs network; otherwise a message shows and nothing is sent.
         */
        override fun onEndRoomRequested(ignored: Any) {
            val context = contentActionMenu.mContext
            if (!NetworkUtils.instance.isNetworkAvailable(context)) {
                AppUtils.instance.showMessage(
                    contentActionMenu.mContext,
                    contentActionMenu.getString(R.string.this_action_requires_internet)
                )
                return
            }

            // The request marks the room ended and copies the type and subtype from liveRoom.
            val jsonObject = CreateRoomRequest("ended")
            jsonObject.type = contentActionMenu.liveRoom?.type
            jsonObject.subtype = contentActionMenu.liveRoom?.subtype
            // The download progress bar doubles as a busy indicator while the request runs.
            contentActionMenu.binding.downloadProgress.visibility = View.VISIBLE
            val data = contentActionMenu.viewModel.createLiveRoom(
                contentActionMenu.liveRoom?.id ?: "",
                jsonObject
            )
            // getViewLifecycleOwner throws when the view is gone, so this must run while the
            // sheet's view exists.
            data.observe(
                contentActionMenu.getViewLifecycleOwner(),
                FunctionObserverWrapper { resource: Resource<*>? ->
                    contentActionMenu.binding.downloadProgress.visibility = View.GONE
                    // The indicator hides on every emission, LOADING included; only SUCCESS emits
                    // the recording-deleted trigger and closes the sheet.
                    if (resource?.status == ResourceStatus.SUCCESS) {
                        LiveTrigger.emitRecordingDeleted(
                            contentActionMenu.liveRoom?.id
                        )
                        contentActionMenu.dismiss()
                    }

                })

        }

    }


    /**
     * Keeps the sheet expanded: every slide sets STATE_EXPANDED again, and state changes are
     * ignored.
     */
    class BottomSheetExpandCallback(private val behavior: BottomSheetBehavior<FrameLayout>) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }

    }
}
