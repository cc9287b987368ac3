/*
 * Shows one episode of a catalog and wires its page controls. onCreate reads the arguments.
 * onViewCreated binds listeners, builds the creator, genre and comment adapters in initViews, then
 * calls refreshContent, which asks ChannelPodcastViewModel for the episode and three comments.
 * Each episode result passes through bindContent into `content`, and updateUi fills the views from
 * it, so most handlers need `content` loaded. The EventBus registration and the download-tracker
 * listener live with the view and are dropped in onDestroyView. Follow, mark-as-played, download
 * and queue actions update `content` and the views first, then report to the view model and
 * analytics.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.offline.Download
import com.google.android.material.appbar.AppBarLayout
import java.util.ArrayList
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.Priority
import noice.app.enums.UserAction
import noice.app.exoplayer.ExoPlayerDownloadTracker
import noice.app.model.ExoNotificationData
import noice.app.model.ExtraData
import noice.app.model.ads.AdsResponse
import noice.app.model.user.User
import noice.app.modules.chat.block.BlockUserRequest
import noice.app.modules.chat.model.PinComment
import noice.app.modules.coins.model.SubscriptionPackage
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.media.model.MediaAction
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.modules.podcast.model.Comment
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.model.EventPost
import noice.app.modules.podcast.model.Payload
import noice.app.modules.podcast.viewmodel.ChannelPodcastViewModel
import noice.app.modules.profile.fragment.userprofile.UserProfileViewModel
import noice.app.player.models.PlayerEvent
import noice.app.rest.Resource
import noice.app.room.Downloads
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Episode detail page: header with play, queue, download, mark-as-played, follow the catalog,
 * description, creators, tags, comments and the catalog's other episodes. One class merged from the
 * copies in pending/src/main/java/unnamed/EpisodeDetailFragment*.kt (one member of each name).
 */
class EpisodeDetailFragment : BaseFragment7(), AppBarLayout.OnOffsetChangedListener {

    companion object {
        /**
         * These literal keys must match the ones onCreate reads; a null extraData is stored as a
         * null Parcelable and read back as null.
         */
        fun newInstance(
            episodeId: String, source: String, pageSource: String,
            playContentDirectly: Boolean, extraData: ExtraData?
        ): EpisodeDetailFragment {
            val fragment = EpisodeDetailFragment()
            val args = Bundle()
            args.putString("EPISODE_ID", episodeId)
            args.putString("SOURCE", source)
            args.putString("PAGE_SOURCE", pageSource)
            args.putBoolean("PLAY_CONTENT_DIRECTLY", playContentDirectly)
            args.putParcelable("EXTRA_DATA", extraData)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * viewModels() scopes both models to this fragment, so they outlive view recreation but not
     * the fragment itself.
     */
    val channelViewModel: ChannelPodcastViewModel by viewModels()
    val userProfileViewModel: UserProfileViewModel by viewModels()
    /**
     * Set in onAttach; any code that touches ctx before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ctx: Context
    /**
     * Inflated in onCreateView and used by every UI update, including callbacks from LiveData, the
     * event bus and the download tracker, so those callbacks must not run after the view is gone.
     */
    lateinit var binding: EpisodeDetailBinding
    private var extraData: ExtraData? = null

    var episodeId: String = ""
    var source: String? = null
    var pageSource: String = ""
    var content: Content? = null

    var commentAdapter: CommentAdapter? = null
    private var commentSheet: CommentSheet? = null
    /**
     * The same list instance is handed to CommentAdapter in initViews. Any edit here changes what
     * the adapter shows, so each edit is paired with a notify call.
     */
    var comments: ArrayList<Comment> = ArrayList()
    var users: ArrayList<User> = ArrayList()

    /**
     * Last known download state. It is set from the tracker in checkDownloadState or from
     * Download.state in updateDownloadUi, and onDownloadClicked reads it to choose between
     * starting, deleting and stopping.
     */
    var downloadState: Int = 0
    /**
     * At most one listener is registered at a time; null means none is attached to the tracker.
     */
    private var downloadListener: ExoPlayerDownloadTracker.DownloadCallback? = null
    /**
     * While true, the next add-comment event for this episode (type 103) is consumed without
     * changing the count, and the flag is reset.
     */
    private var addCommentPending = false
    private var playContentDirectly = false

    /**
     * Built in onCreate and consulted by onFollowClicked before a follow on Android 13 and later.
     */
    private var playerController: PermissionRequester? = null
    private val permissions: ArrayList<String> = ArrayList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "" default plus the elvis fallback give an empty id even when there are no arguments
        // at all.
        episodeId = arguments?.getString("EPISODE_ID", "") ?: ""
        source = arguments?.getString("SOURCE", "") ?: ""
        pageSource = arguments?.getString("PAGE_SOURCE", "") ?: ""
        playContentDirectly =
            arguments?.getBoolean("PLAY_CONTENT_DIRECTLY") ?: false
        extraData = arguments?.let {
            // API 33 added the typed getParcelable. Older releases use the untyped call, where
            // `as?` turns any other stored type into null instead of throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("EXTRA_DATA", ExtraData::class.java)
            } else {
                it.getParcelable<Parcelable>("EXTRA_DATA") as? ExtraData
            }
        }
        // Created in onCreate because getString needs the fragment attached; the four strings are
        // the notification permission title, description and button labels.
        playerController = PermissionRequester(
            this, permissions,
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
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = EpisodeDetailBinding.inflate(inflater, container, false)
        // This registration is matched by unregister in onDestroyView. onCreateView runs again
        // whenever the view is recreated, so the pairing keeps a single registration; EventBus
        // rejects a second register of the same subscriber.
        EventBus.getDefault().register(this)
        return binding.root
    }

    override fun onDestroyView() {
        // The download listener is removed first so tracker callbacks stop writing to a binding
        // whose view is going away.
        releaseDownload()
        EventBus.getDefault().unregister(this)
        // Dismissing with state loss allowed works even after the host's state was saved; the
        // reference is cleared only when the sheet had been added.
        if (commentSheet?.isAdded == true) {
            commentSheet?.dismissAllowingStateLoss()
            commentSheet = null
        }
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChangedEvent(event: LoginChangeEvent) {
        // The delayed runnable is never cancelled, so it checks `view` and skips the refresh if
        // the view was destroyed during the 500 ms wait.
        Handler(Looper.getMainLooper()).postDelayed({
            if (view != null) refreshContent()
        }, 500)
    }

    // Event types are the numeric action codes posted on the event bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerAction(event: ActionEvent) {
        // Every branch that compares against episodeId casts the payload to String, so those event
        // types must carry a String. Type 125 lowers a positive count by one: 3 becomes 2 and the
        // label shows the see-more-count text with "2", while 1 becomes 0 and the plain see-more
        // text returns.
        if (event.type == 125 && episodeId == (event.payload as String)) {
            if (content?.meta?.aggregations?.comments != null && content?.meta?.aggregations?.comments!! > 0) {
                content?.meta?.aggregations?.comments =
                    content?.meta?.aggregations?.comments!! - 1
                val countText =
                    AppUtils.instance.formatNumberWithDots(
                        content?.meta?.aggregations?.comments.toString()
                    )
                binding.commentCountText.text = countText
                if (content?.meta?.aggregations?.comments == 0) {
                    binding.seeMoreText.text = getString(R.string.see_more)
                } else {
                    binding.seeMoreText.text = getString(R.string.see_more_count, countText)
                }
            } else {
                // A null or zero count is left unchanged; only the labels are reset.
                binding.seeMoreText.text = getString(R.string.see_more)
                val countText =
                    AppUtils.instance.formatNumberWithDots(
                        content?.meta?.aggregations?.comments.toString()
                    )
                binding.commentCountText.text = countText
            }
        } else if (event.type == 103 && episodeId == (event.payload as String)) {
            // Type 103 adds one to the count and reloads the preview, unless addCommentPending
            // consumes the event.
            if (!addCommentPending) {
                updateCommentCount("ADD_COMMENT")
            } else {
                addCommentPending = false
            }
        } else if (event.type == 153 && episodeId == event.payload as String) {
            val commentId = event.payload
            val comment = Comment(commentId)
            val index = comments.indexOf(comment)
            // The payload is the episode id (CommentSheet posts its entity id), which matches no
            // preview row; updateCommentCount reloads the preview.
            if (index > -1) {
                comments.remove(comment)
                commentAdapter?.notifyItemRemoved(index)
            }
            updateCommentCount("SUB_COMMENT")
        } else if (event.type == 136) {
            // Type 136 re-reads the tracker state, which may register the progress listener again.
            checkDownloadState()
        } else if (event.type == 144) {
            // Reactions arriving from other screens (144 like, 145 dislike) update the local row
            // only; passing false stops updateCommentReaction from calling the API again.
            val comment = event.payload as Comment
            updateCommentReaction(UserAction.LIKE.action, comment, false)
        } else if (event.type == 145) {
            val comment = event.payload as Comment
            updateCommentReaction(UserAction.DISLIKE.action, comment, false)
        } else if (event.type == 156) {
            // Types 156 and 157 read the same Boolean in opposite ways: true on 156 shows the
            // comment layout, while true on 157 hides it and shows the disabled text.
            if (event.payload as Boolean) {
                binding.commentLayout.visibility = View.VISIBLE
                binding.disabledCommentsText.visibility = View.GONE
            } else {
                binding.commentLayout.visibility = View.GONE
                binding.disabledCommentsText.visibility = View.VISIBLE
            }
        } else if (event.type == 157) {
            if (event.payload as Boolean) {
                binding.commentLayout.visibility = View.GONE
                binding.disabledCommentsText.visibility = View.VISIBLE
            } else {
                binding.commentLayout.visibility = View.VISIBLE
                binding.disabledCommentsText.visibility = View.GONE
            }
        } else if (event.type == 176) {
            // Type 176 carries the comment id as payload and the entry type in extra, and only
            // "post" entries are marked reported. Looking up a Comment built from the id alone
            // finds a row only if Comment equality compares ids.
            val commentId = event.payload as String
            val entryType = event.extra as String
            if (entryType == "post") {
                val index = commentAdapter?.items?.indexOf(Comment(commentId)) ?: -1
                if (index != -1) {
                    val comment = commentAdapter?.items?.get(index)
                    comment?.meta?.isReported = true
                    comment?.let {
                        commentAdapter?.items?.set(index, it)
                    }
                    commentAdapter?.notifyItemChanged(index)
                }
            }
        } else if (event.type == 177 || event.type == 178) {
            // Types 177 and 178 both carry a full Comment that replaces the matching preview row.
            val updatedComment = event.payload as Comment
            updateComment(updatedComment)
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks the MoEngage SDK to show any in-app message due for this context each time the page
        // resumes.
        com.moengage.inapp.MoEInAppHelper.getInstance().showInApp(ctx)
    }

    override fun onStart() {
        super.onStart()
        // On the first start the content has not loaded yet, so the topic set is "content
        // podcast"; the audiobook topic is sent only on a later start, after an audiobook episode
        // has been bound.
        if (content?.catalog?.type == "audiobook") {
            EventTracker.updateTopics(ParamsHelper.toSet("content audiobook"))
        } else {
            EventTracker.updateTopics(ParamsHelper.toSet("content podcast"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initViews creates the adapters that loaded comments and content are
        // pushed into, so it must run before refreshContent starts the loads.
        bindClickListeners()
        initViews()
        refreshContent()
    }

    /**
     * Observed with the fragment as owner rather than the view owner. Success shows the block
     * snackbar; any other status shows the server message or a generic error.
     */
    private fun blockUser(id: String) {
        val request = BlockUserRequest(id, true)
        userProfileViewModel.profileUseCase.blockUser.blockUser(request).observe(this) {
            if (it?.status == ResourceStatus.SUCCESS) {
                AppUtils.instance.showSnackBar(
                    binding, getString(R.string.msg_user_block)
                )
            } else {
                AppUtils.instance.showSnackBar(
                    binding,
                    it?.message ?: getString(R.string.something_is_wrong)
                )
            }
        }
    }

    private fun registerDownloadListener() {
        // The guard keeps one listener per fragment. The callback is constructed with episodeId
        // and routes both state changes and progress ticks to updateDownloadUi.
        if (downloadListener != null) return
        downloadListener = object : ExoPlayerDownloadTracker.DownloadCallback(episodeId) {
            override fun onDownloadChanged(download: Download) {
                updateDownloadUi(download)
            }

            override fun onProgressUpdate(download: Download) {
                updateDownloadUi(download)
            }
        }
        downloadListener?.let { BaseApplication.instance.getDownloadTracker().addListener(it) }
    }

    private fun checkDownloadState() {
        content?.let {
            // updateDownloadUi(null) redraws from the stored state without a Download, so a
            // downloading episode shows 0% until the first tracker tick arrives.
            downloadState = BaseApplication.instance.getDownloadTracker().getDownloadState(it)
            updateDownloadUi(null)
            // States that still expect progress updates from the tracker
            if (downloadState == 2 || downloadState == 0 || downloadState == 7) {
                registerDownloadListener()
            }
        }
    }

    private fun bindClickListeners() {
        binding.menuButton.setOnClickListener { onMenuClick(it) }
        binding.toolbar.setNavigationOnClickListener { onBackClick(it) }
    }

    private fun deleteComment(commentId: String) {
        // Only a SUCCESS status removes the row from the adapter and lowers the count; other
        // statuses change nothing. updateCommentCount("SUB_COMMENT") also reloads the
        // three-comment preview.
        channelViewModel.getCommentStatus(commentId).observe(this) {
            if (it?.status == ResourceStatus.SUCCESS) {
                commentAdapter?.removeComment(commentId)
                updateCommentCount("SUB_COMMENT")
            }
        }
    }

    private fun loadComments() {
        // The page shows only a preview: the first page, limited to three comments.
        val params = HashMap<String, String>().apply {
            this["page"] = "1"
            this["limit"] = "3"
        }
        channelViewModel.getComments(episodeId, params).observe(viewLifecycleOwner) {
            if (it?.status == ResourceStatus.SUCCESS) {
                // A null or empty result keeps the previous rows. Clearing the shared list and
                // notifying before addItems empties the adapter first, so the new page replaces
                // the old rows.
                if (!it.data.isNullOrEmpty()) {
                    comments.clear()
                    commentAdapter?.notifyDataSetChanged()
                    commentAdapter?.addItems(it.data)
                }
            }
        }
    }

    /**
     * `silent` is passed on as the forced flag, so refreshContent(true) from the purchase handlers
     * forces a fresh episode load; the loader is shown either way.
     */
    private fun refreshContent(silent: Boolean = false) {
        showLoader()
        loadContent(silent)
        loadComments()
    }

    private fun showLoader() {
        // The error view swaps in the episode loader layout; bindContent later hides
        // binding.loader.
        binding.errorView.setLayout(R.layout.episode_loader)
    }

    /**
     * Only View.VISIBLE fades in; any other value fades out. fillAfter keeps the final alpha but
     * never changes the view's visibility, so a faded-out view still takes space and receives
     * touches.
     */
    fun fadeView(view: View, duration: Int, visibility: Int) {
        val visibilityMode = if (visibility == View.VISIBLE) 1 else 0
        val alphaAnimation = if (visibilityMode == 1) {
            AlphaAnimation(0f, 1f)
        } else {
            AlphaAnimation(1f, 0f)
        }
        alphaAnimation.duration = duration.toLong()
        alphaAnimation.fillAfter = true
        view.startAnimation(alphaAnimation)
    }
    var pinComment: PinComment? = null
    var notificationData: ExoNotificationData? = null
    /**
     * 1.0 when following and 0.0 otherwise. updateUi seeds it from the catalog's FOLLOW user
     * action, and updateFollowButton writes it back there.
     */
    var followValue: Double = 0.0
    var adsResponse: AdsResponse? = null
    /**
     * updateToolbarTitle uses this flag to remember whether the toolbar title is currently faded
     * in.
     */
    var isLoading = false
    private var hasLoaded = false
    private var selectedPosition: Int = -1
    private var playerCallback: PlayerEventListener? = null

    private var creatorAdapter: UserListAdapter? = null
    /**
     * A GenreAdapter over `genres`, shown in episodeRecyclerView and refilled by updateUi.
     */
    private var episodeAdapter: GenreAdapter? = null
    private val genres = ArrayList<noice.app.modules.onboarding.models.Genre>()
    /**
     * Starts true because the header is shown expanded; onHeaderScrolled fades only when this
     * state flips, not on every offset change.
     */
    private var isExpanded: Boolean = true

    private var bottomSheet: com.google.android.material.bottomsheet.BottomSheetDialogFragment? = null

    private fun onOpenPageClicked(view: View) {
        // Event names differ by catalog type. A missing id becomes "null" text, and the page name
        // is the type plus "_Page", e.g. "audioseries_Page".
        val bundle = when (content?.catalog?.type) {
            "audiobook" -> {
                OpenIndexEvent(
                    "OPEN_AUDIO_BOOK_PAGE", content?.catalog?.id.toString(),
                    content?.catalog?.type + "_Page",
                    extraData = extraData
                )
            }
            "audioseries" -> {
                OpenIndexEvent(
                    "OPEN_AUDIO_SERIES_PAGE", content?.catalog?.id.toString(),
                    content?.catalog?.type + "_Page",
                    extraData = extraData
                )
            }
            else -> {
                OpenIndexEvent(
                    "OPEN_CATALOG_PAGE", content?.catalog?.id.toString(),
                    content?.catalog?.type + "_Page",
                    extraData = extraData
                )
            }
        }
        // Navigation is left to whichever EventBus subscriber handles OpenIndexEvent.
        EventBus.getDefault().post(bundle)
    }

    private fun onShareClicked(view: View) {
        // Offline, no share sheet is created and a toast explains that the action needs a
        // connection.
        if (NetworkUtils.isNetworkAvailable(ctx)) {
            val share = ShareBottomSheet.newInstance(content, false, null)
            share.show(childFragmentManager, "share")
        } else {
            DeviceInfo.showToast(binding, ctx.getString(R.string.this_action_requires_internet))
        }
    }

    fun onRefreshClicked() {
        refreshContent()
    }

    fun onResetClicked() {
        DeviceInfo.hideKeyboardFromActivity(ctx)
        openCommentSheet()
    }

    private fun onFollowClicked(view: View) {
        // The network is checked before login, so an offline guest sees the connection toast
        // rather than the login dialog.
        when {
            !NetworkUtils.isNetworkAvailable(ctx) ->
                DeviceInfo.showToast(binding, ctx.getString(R.string.this_action_requires_internet))

            !PrefUtils.isLoggedIn() -> {
                val loginDialogData = LoginDialogProvider.getLoginDialogData("login-on-subscribe-catalog")
                AppUtils.getPlayerActivity(ctx)?.showLoginDialog(data = loginDialogData)
            }

            else -> {
                var action: MediaAction
                // Toggle: 1.0 becomes 0.0 (unfollow) and 0.0 becomes 1.0 (follow); only follows
                // are gated by the permission check below.
                var isFollow: Double = if (followValue > 0) 0.0 else 1.0
                // On Android 13+ following needs the notification permission first
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && isFollow == 1.0){
                    // With no controller there is no gate. If a permission is missing, the handler
                    // returns before followValue changes, so nothing is shown, logged or sent
                    // until the user taps again.
                    playerController?.let {
                        if(!it.allPermissionsGranted()){
                            it.requestNextPermission()
                            return
                        }
                    }
                }

                // Set before updateFollowers and updateFollowButton, which both read the new
                // value.
                followValue = isFollow

                val eventName = if (isFollow == 0.0) "catalog unfollowed" else "catalog followed"
                // The two loggers get identical bundles; unnamed genres become empty strings.
                CounterAnalytics.trackBundle(eventName, Bundle().apply {
                    putString("vertical", content?.catalog?.type ?: "")
                    putString("catalog title", content?.catalog?.title ?: "")
                    putString("catalog id", content?.catalogId ?: "")
                    putStringArrayList("genre", ArrayList(content?.genres?.map { it.name ?: "" } ?: ArrayList()))
                    putString("catalog source", content?.source ?: "")
                    putString("image url", content?.catalog?.image ?: "")
                    putString("content id", content?.id ?: "")
                })
                DetailAnalytics.logEvent(ctx, eventName, Bundle().apply {
                    putString("vertical", content?.catalog?.type ?: "")
                    putString("catalog title", content?.catalog?.title ?: "")
                    putString("catalog id", content?.catalogId ?: "")
                    putStringArrayList("genre", ArrayList(content?.genres?.map { it.name ?: "" } ?: ArrayList()))
                    putString("catalog source", content?.source ?: "")
                    putString("image url", content?.catalog?.image ?: "")
                    putString("content id", content?.id ?: "")
                })

                // Example: following a catalog with 10 followers shows 11, and unfollowing it then
                // shows 10 again.
                updateFollowers()
                updateFollowButton()

                if (!PrefUtils.isLoggedIn()) {
                    // Guests are identified by their guest id and logged-in users by their stored
                    // user id, which becomes "null" text if no details are stored.
                    action = MediaAction(
                        UserAction.FOLLOW.action,
                        isFollow,
                        content?.catalog?.id,
                        "catalog",
                        PrefUtils.getGuestId(),
                        content?.catalog?.type,
                        null
                    )

                } else {
                    action = MediaAction(
                        UserAction.FOLLOW.action,
                        isFollow,
                        content?.catalog?.id,
                        "catalog",
                        PrefUtils.getUserDetails()?.id.toString(),
                        content?.catalog?.type,
                        null
                    )

                }

                // This logger takes underscore names, unlike the spaced names used above.
                var analyticsAction = (if(isFollow == 0.0){"catalog_unfollowed"} else {"catalog_followed"})
                AnalyticsTracker.logCatalogView(
                    "catalog",
                    analyticsAction,
                    content?.catalog?.id,
                    content?.catalog?.title ?: "",
                    "podcast_page",
                )

                trackFollowEvent(action)

                // Observed with the view lifecycle, so CommunityFollowUpdater gets the server
                // result only while the view exists; the count and button were already updated
                // before the request.
                channelViewModel.getCommunity(action).observe(
                    viewLifecycleOwner,
                    CommunityFollowUpdater(this)
                )
            }
        }
    }

    private fun onCloseClicked(view: View) = openCommentSheet()

    private fun onShowEpisodesClicked(view: View) {
        val fragment: Fragment
        val tag: String
        // Audiobooks open the chapter list with the "Terdahulu" filter. Other types first set
        // selectedFilter on the shared catalog object ("Terdahulu" for audioseries, "Terbaru"
        // otherwise) and then open ChannelEpisodeFragment.
        if (content?.catalog?.type == "audiobook") {
            tag = EpisodeListFragment::class.java.simpleName
            fragment = EpisodeListFragment.newInstance("AUDIO_BOOK_PAGE", "Terdahulu", content?.catalog, 0, extraData = extraData)
        } else {
            content?.catalog?.selectedFilter = if (content?.catalog?.type == "audioseries") "Terdahulu" else "Terbaru"
            tag = ChannelEpisodeFragment::class.java.simpleName
            fragment = ChannelEpisodeFragment.newInstance(content?.catalog?.title.toString(),
                content?.catalog?.id.toString(), true, content?.catalog, extraData)
        }

        // The new page replaces the content of homeContainer in the parent's child manager and is
        // added to the back stack under the class simple name; without a parent fragment nothing
        // happens.
        parentFragment?.childFragmentManager?.beginTransaction()?.let { transaction ->
            transaction.replace(R.id.homeContainer, fragment).addToBackStack(tag).commit()
        }
    }



    /**
     * Toggles the episode's played mark. It updates the progress text and bar, logs the change,
     * flips `meta.markedAsPlayed`, mirrors the flag into the player's content list and posts an
     * EventPost. Offline, it only shows a message.
     */
    fun toggleMarkedAsPlayed() {
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            ctx.getString(R.string.this_action_requires_internet).also {
                DeviceInfo.showMessage(binding, it)
            }

            return
        }
        // Read before anything changes, because both the display branch and the event name depend
        // on the state before the tap; the flag itself is flipped further down.
        val markedAsPlayedBeforeClick = content?.meta?.markedAsPlayed == true
        var eventName = "markedPlayed"
        var analyticsName = "content_marked_as_played"
        // Unmarking restores the real progress. With an elapsed time, the bar shows its
        // percentage; without one, the bar is hidden and the total minutes are shown.
        if (markedAsPlayedBeforeClick) {
            eventName = "markedUnplayed"
            analyticsName = "content_marked_as_unplayed"
            if (content?.meta?.timeElapsed != null) {
                binding.durationText.text = getString(
                    R.string.int_minutes_left_text,
                    DateFormatter.formatMinutesRounded(content?.meta?.timeElapsed)
                )
                // The multiply happens before the integer division, so the bar shows the played
                // percentage: 300 * 100 / 1200 is 25.
                binding.progressBar.progress =
                    ((content?.meta?.timeElapsed ?: 0L) * 100 / (content?.duration?.takeIf { it > 0 } ?: 1L)).toInt()
                binding.progressBar.visibility = View.VISIBLE

            } else {
                binding.progressBar.visibility = View.GONE
                if (content?.duration != null) {
                    binding.durationText.text = getString(
                        R.string.int_minutes,
                        DateFormatter.formatMinutesRounded(content?.duration)
                    )
                }
            }
        } else {
            // Marking as played fills the bar to 100 regardless of the elapsed time.
            binding.durationText.text = getString(
                R.string.int_minutes_left_text,
                DateFormatter.formatMinutesRounded(content?.meta?.timeElapsed)
            )
            binding.progressBar.progress = 100
            binding.progressBar.visibility = View.VISIBLE
        }
        AnalyticsTracker.logPlaybackProgress(
            contentType = content?.catalog?.type.toString(),
            contentId = content?.id,
            catalogId = content?.catalog?.id ?: "",
            eventName = analyticsName,
            source = "podcast",
            streamProgress = content?.meta?.timeElapsed.toString(),
            streamDuration = content?.duration.toString(),
            catalogTitle = content?.catalog?.title ?: "",
            contentTitle = content?.title ?: ""
        )
        // durationPlayed and totalDuration are narrowed with toInt(); missing values stay null.
        val payloadUserEpisode = Payload(
            durationPlayed = content?.meta?.timeElapsed?.toInt(),
            entityId = content?.id,
            entityType = "content",
            entitySubType = content?.catalog?.type,
            pageSource = "episode_page",
            sessionId = PrefUtils.getAppSessionId(),
            totalDuration = content?.duration?.toInt(),
            catalogId = content?.catalog?.id ?: ""
        )
        val userEpisode = EventPost(
            event = eventName,
            payload = payloadUserEpisode,
            contentId = content?.id ?: ""
        )
        // compoundDrawables is ordered left, top, right, bottom, so index 1 tints the top icon;
        // that slot can be null, hence the `?.`.
        if (content?.meta?.markedAsPlayed == true) {
            content?.meta?.markedAsPlayed = false
            binding.markAsPlayedButton.text =
                getString(R.string.mark_as_played)
            binding.markAsPlayedButton.setTextColor(ContextCompat.getColor(ctx, R.color.white))
            binding.markAsPlayedButton.compoundDrawables.get(1)?.setTint(ContextCompat.getColor(ctx, R.color.white));
        } else {
            content?.meta?.markedAsPlayed = true
            binding.markAsPlayedButton.text =
                getString(R.string.marked_as_played)
            binding.markAsPlayedButton.setTextColor(ContextCompat.getColor(ctx, R.color.white50))
            binding.markAsPlayedButton.compoundDrawables.get(1)?.setTint(ContextCompat.getColor(ctx, R.color.white50));
        }
        // The matching queue item is updated in place, written back at its own index and the list
        // reassigned; ActionEvent 112 is then posted with that item.
        PlayerState.contentList?.let { contentList ->
            contentList.find { it.id == episodeId }?.let {
                it.meta?.markedAsPlayed = content?.meta?.markedAsPlayed
                contentList[contentList.indexOf(it)] = it
                PlayerState.contentList = contentList
                EventBus.getDefault().post(ActionEvent(it, 112))
            }
        }
        // With a connection the view model posts the event; otherwise EventPostSender is started
        // on the IO dispatcher.
        if (NetworkUtils.isNetworkAvailable(ctx)) {
            channelViewModel.postEvent(userEpisode)
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                EventPostSender(userEpisode)
            }
        }
    }

    /**
     * The context must be a HomeActivity, or the cast throws ClassCastException; the dialog uses
     * the "login-on-comment" data.
     */
    fun onLoginClicked(sender: View) {
        val loginData = LoginDataProvider.getLoginDialogData("login-on-comment")
        (ctx as HomeActivity).showLoginDialog(data = loginData)
    }

    /**
     * Requires a connection and a logged-in user; each failed check shows a message or the login
     * dialog and returns.
     */
    fun onDownloadClicked(sender: View) {
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            ctx.getString(R.string.this_action_requires_internet).also {
                DeviceInfo.showMessage(binding, it)
            }

            return
        }
        if (!PrefUtils.isLoggedIn()) {
            val loginData = LoginDataProvider.getLoginDialogData("login-download")
            (ctx as HomeActivity).showLoginDialog(extra = "episode_page", data = loginData)
            return
        }


        when (downloadState) {
            // states from which a download can be (re)started
            -1, 1, 4 -> {
                // From these states the UI switches to queued (0) at once. playContent then starts
                // the download through the tracker and registers the progress listener.
                content?.let {
                    downloadState = 0
                    updateDownloadUi(null)
                    playContent(it)
                    AnalyticsTracker.logPlaybackProgress(
                        content?.catalog?.type ?: "",
                        content?.id ?: "",
                        content?.id,
                        "content_download_clicked",
                        "${content?.catalog?.type}_page",
                        "${content?.meta?.timeElapsed ?: 0L}",
                        "${content?.duration ?: 0L}",
                        "",
                        content?.catalog?.title ?: "",
                        content?.title ?: ""
                    )
                }
            }

            // already downloaded: ask before deleting
            3 -> {
                // Deletion asks first; only a confirmed dialog removes the download for episodeId.
                ConfirmDialog.Builder()
                    .setTitle(ctx.getString(R.string.delete_download))
                    .setMessage(ctx.getString(R.string.delete_dowload_msg))
                    .setCallback(object : ConfirmDialog.Callback() {
                        override fun onConfirmed() {
                            super.onConfirmed()
                            DownloadUtils.removeDownload(episodeId)
                        }

                    })
                    .show(childFragmentManager)
            }

            else -> {
                // Every other state, such as queued (0) or downloading (2), stops the running
                // download.
                DownloadChecker.stopDownload(episodeId)
            }
        }
    }
    var isFromloginScreen: Boolean = false

    private var playbackRatio: Double = 0.0
    private var commentCount = 0

    /**
     * exoData is null when no content is loaded; otherwise the content is mapped with entity type
     * "content" and page source "episode_page".
     */
    fun createPlayerEvent(eventName: String): PlayerEvent {
        return PlayerEvent(eventName, exoData = content?.let {
            MediaContentMapper.contentToNotificationData(it, entityType = "content", pageSource = "episode_page", extraData = extraData)
        })
    }

    /**
     * percent is the collapse ratio from onOffsetChanged. At 0.5 or more the header fades out over
     * 600 ms, and below that it fades back in; isExpanded limits this to one fade per crossing.
     */
    private fun onHeaderScrolled(percent: Float) {
        if (percent >= 0.5) {
            if (isExpanded) {
                fadeView(binding.headerLayout, 600, View.INVISIBLE)
                isExpanded = false
            }
        } else {
            if (!isExpanded) {
                fadeView(binding.headerLayout, 600, View.VISIBLE)
                isExpanded = true
            }
        }
    }

    /**
     * The preview is reloaded and the count adjusted locally rather than re-read. "ADD_COMMENT"
     * adds one; every other action subtracts one but never goes below zero, so 4 becomes 3 and 0
     * stays 0.
     */
    private fun updateCommentCount(action: String) {
        loadComments()
        content?.meta?.aggregations?.apply {
            comments = if (action == "ADD_COMMENT") {
                (content?.meta?.aggregations?.comments ?: 0) + 1
            } else {
                if ((content?.meta?.aggregations?.comments ?: 0) <= 0)
                    0
                else
                    (content?.meta?.aggregations?.comments ?: 0) - 1
            }
        }
        updateCommentSection()
        updateCommentCount()
    }

    private fun updatePlayedState() {
        // Played episodes show a full bar and the "done" text; otherwise the bar reflects the
        // elapsed time.
        val played = content?.meta?.markedAsPlayed == true

        if (played) {
            binding.markAsPlayed.text = getString(R.string.marked_as_played)
            binding.markAsPlayed.setTextColor(
                ColorResolver.getColor(ctx, R.color.white50)
            )
            binding.markAsPlayed.compoundDrawables[1]?.setTint(
                ColorResolver.getColor(
                    ctx,
                    R.color.white50
                )
            )
            binding.playProgress.progress = 100
            binding.playProgress.visibility = View.VISIBLE
            binding.timeLeft.text = getString(R.string.done)
        } else {
            binding.markAsPlayed.text =
                getString(R.string.mark_as_played)
            binding.markAsPlayed.setTextColor(
                ColorResolver.getColor(ctx, R.color.white)
            )
            binding.markAsPlayed.compoundDrawables[1]?.setTint(
                ColorResolver.getColor(ctx, R.color.white)
            )

            val elapsed = content?.meta?.timeElapsed
            // updateProgress takes the elapsed time first and the percentage from
            // getProgressPercent second; an elapsed time of 0 hides the bar and shows the total
            // minutes.
            val remaining = DeviceInfo.getProgressPercent(elapsed, content?.duration)
            updateProgress(content?.meta?.timeElapsed ?: 0L, remaining)
        }
    }

    fun onMenuClick(view: View) {
        // The menu receives the whole episode as a Parcelable, plus flags marking the episode page
        // as the caller.
        val menu = ContentActionMenu()
        val args = Bundle()
        args.putParcelable("EPISODE", content)
        args.putBoolean("IS_FROM_EPISODE", true)
        args.putString("ENTITY_SUB_TYPE", content?.catalog?.type.toString())
        args.putString("PAGE_SOURCE", "episode_page")
        menu.arguments = args
        menu.show(childFragmentManager, "noiceMenu")
    }

    fun onPlayQueueClick(view: View) {
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            DeviceInfo.showMessage(binding, ctx.getString(R.string.this_action_requires_internet))
            return
        }
        // The login dialog appears only when the user is a guest or logged out and also has no
        // access token; a guest who holds a token can still queue.
        if (PrefUtils.isGuestUser() || !PrefUtils.isLoggedIn()) {
            if (PrefUtils.getAccessToken().isNullOrEmpty()) {
                (ctx as HomeActivity).showLoginDialog()
                return
            }
        }
        val episode = content
        if (episode != null) {
            // Only this one episode is added to the player queue.
            val queueList = listOf(episode)
            PlayQueueBuilder.Builder()
                .setContents(queueList)
                .setPageSource("episode_page")
                .addToQueue(ctx)
            AnalyticsTracker.logPlaybackProgress(
                episode.catalog?.type ?: "",
                episode.id ?: "",
                episode.id,
                "content_queued_manual",
                episode.catalog?.type + "_page",
                (episode.meta?.timeElapsed ?: 0L).toString(),
                (episode.duration ?: 0L).toString(),
                "",
                episode.catalog?.title ?: "",
                episode.title ?: ""
            )

            // Both bundles carry the same fields, except that the first also records the queue
            // size, read after addToQueue returns. The vertical falls back to entitySubType when
            // there is no catalog type.
            val proparamsContentQueued = Bundle()
            proparamsContentQueued.putString("vertical", episode.catalog?.type ?: (episode.entitySubType ?: ""))
            proparamsContentQueued.putString("catalog title", episode.catalog?.title ?: "")
            proparamsContentQueued.putString("content title", episode.title ?: "")
            proparamsContentQueued.putString("catalog id", episode.catalog?.id ?: "")
            proparamsContentQueued.putString("content id", episode.id ?: "")
            proparamsContentQueued.putString("content duration", (episode.duration ?: 0L).toString())
            proparamsContentQueued.putString("source", episode.catalog?.type + "_page")
            proparamsContentQueued.putStringArrayList(
                "genre",
                ArrayList(episode.genres.orEmpty().map { it.name.orEmpty() })
            )
            proparamsContentQueued.putString("catalog source", episode.source ?: "")
            proparamsContentQueued.putString(
                "no. of contents in queue",
                PlayerQueue.getQueue().size.toString()
            )
            CounterAnalytics.trackBundle(
                "content queued",
                proparamsContentQueued
            )

            val params = Bundle()
            params.putString("vertical", episode.catalog?.type ?: (episode.entitySubType ?: ""))
            params.putString("catalog title", episode.catalog?.title ?: "")
            params.putString("content title", episode.title ?: "")
            params.putString("catalog id", episode.catalog?.id ?: "")
            params.putString("content id", episode.id ?: "")
            params.putString("content duration", (episode.duration ?: 0L).toString())
            params.putString("source", episode.catalog?.type + "_page")
            params.putStringArrayList(
                "genre",
                ArrayList(episode.genres.orEmpty().map { it.name.orEmpty() })
            )
            params.putString("catalog source", episode.source ?: "")
            EventTracker.trackBundleEvent(ctx, "content queued", params)
        }
    }

    // Locked content goes to the unlock flow, anything else is played
    fun playOrUnlock() {
        if (content?.isLocked == true) {
            content?.let { ContentNavigator.createBottomSheet(childFragmentManager, it, "CONTENT_PAGE") }
        } else {
            content?.let { playContent(it) }
        }
    }

    /**
     * Gives the background the height of the header content and loads the image into it. It is
     * posted from updateUi so that the header has been laid out and its height is known.
     */
    fun adjustHeaderAndShow(imageUrl: String, position: Int) {
        val params = binding.headerBackground.layoutParams
        val layoutHeight = binding.headerContent.height
        params.height = layoutHeight
        ImageUtils.loadImage(binding.headerBackground, imageUrl)
    }

    fun onBackClick(view: View) {
        // Hides the keyboard before leaving; the context must be an AppCompatActivity for the
        // cast.
        DeviceInfo.hideKeyboard(binding.toolbar)
        (ctx as androidx.appcompat.app.AppCompatActivity).onBackPressed()
    }

    /**
     * Audiobooks use save/saved labels with a bookmark icon, and other types use
     * subscribe/subscribed; any followValue above zero counts as following.
     */
    fun updateFollowButton() {
        if (followValue > 0) {
            when (content?.catalog?.type) {
                "audiobook" -> {
                    binding.txtSubscribe.text = getString(R.string.saved)
                    binding.txtSubscribe.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_bookmark_grey_filled_14dp,
                        0, 0, 0
                    )
                }
                else -> {
                    binding.txtSubscribe.text = getString(R.string.subscribed)
                    binding.txtSubscribe.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_following,
                        0, 0, 0
                    )
                }
            }
            binding.txtSubscribe.setTextColor(ContextCompat.getColor(ctx, R.color.white50))
            binding.txtSubscribe.isSelected = true
        } else {
            when (content?.catalog?.type) {
                "audiobook" -> {
                    binding.txtSubscribe.text = getString(R.string.save)
                    binding.txtSubscribe.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_bookmark_white_14dp,
                        0, 0, 0
                    )
                }
                else -> {
                    binding.txtSubscribe.text = getString(R.string.subscribe)
                    binding.txtSubscribe.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_follower_plus,
                        0, 0, 0
                    )
                }
            }
            binding.txtSubscribe.setTextColor(ContextCompat.getColor(ctx, R.color.white))
            binding.txtSubscribe.isSelected = false
        }
        // Writing followValue back into the FOLLOW user action keeps it in step when updateUi
        // later re-reads the same content object.
        content?.catalogMeta?.userActions
            ?.firstOrNull { it.action.equals(UserAction.FOLLOW.action, true) }
            ?.let { it.actionValue = followValue}
    }

    /**
     * Called for both cached and network results. isFromNotification is true for the cached
     * LOADING result, which keeps ads from loading until the network SUCCESS result arrives.
     */
    fun bindContent(resource: Resource<out ApiResponse<Content>?>, isFromNotification: Boolean) {
        content = resource.data?.data
        // An episode without its own image falls back to the catalog image.
        if (content?.image.isNullOrEmpty())
            content?.apply {
                image = catalog?.image
            }
        updateUi()
        // The adapter gets the new content and redraws every row.
        commentAdapter?.apply {
            setContent(content)
            notifyDataSetChanged()
        }
        content?.apply {
            if (displayAdsEnabled == true && !isFromNotification)
                observeAdsResponse()
        }
        updateContentInDb()

        // Only an explicit false counts; a null wasCacheAvailable skips the page-view event.
        if (resource.wasCacheAvailable == false)
            trackPageView()
        hideLoader()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val totalScrollRange: Int = appBarLayout?.totalScrollRange ?: 0
        // The ratio runs from 0 (expanded) to 1 (collapsed). For example, an offset of -150 over a
        // range of 300 gives 0.5, which fades the header out but keeps the title hidden until 0.6.
        // With a range of 0, the float division gives NaN at offset 0, which both handlers treat
        // as expanded.
        val value = Math.abs(verticalOffset).toFloat() / totalScrollRange
        onHeaderScrolled(value)
        updateToolbarTitle(value)
    }

    fun updateCommentSection() {
        // Logged-out users see a login prompt instead of the comment layout.
        val isUserLoggedIn = PrefUtils.isLoggedIn()
        if (!isUserLoggedIn) {
            binding.commentLayout.visibility = View.GONE
            binding.txtLoginToComment.visibility = View.VISIBLE
            // setSpan over characters 0 to 5 throws IndexOutOfBoundsException if the localized
            // prompt is shorter than five characters.
            val string = SpannableString(getString(R.string.login_to_comment))
            // Highlight the first five characters of the prompt
            string.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(ctx, R.color.dull_yellow)
                ), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.txtLoginToComment.text = string
        } else {
            binding.txtLoginToComment.visibility = View.GONE
            binding.commentLayout.visibility = View.VISIBLE
            commentAdapter?.notifyDataSetChanged()
        }
    }

    fun onPlayerEvent(playerEvent: PlayerEvent) {
        // Events for any other content reset this page's button with PAUSE_END_LOADER, so only the
        // shown episode drives it.
        if (playerEvent.exoData?.id == episodeId) {
            binding.playButton.handlePlayerEvent(playerEvent)
        } else {
            binding.playButton.handlePlayerEvent(PlayerEvent("PAUSE_END_LOADER"))
        }
    }

    fun updateComment(comment: Comment) {
        // Rows are matched with indexOf, so only a comment equal to one already in the preview is
        // replaced; any other comment is ignored.
        val indexOfMatch = comments.indexOf(comment)
        if (indexOfMatch > -1) {
            comments[indexOfMatch] = comment
            commentAdapter?.notifyItemChanged(indexOfMatch)
        }
    }

    fun updateToolbarTitle(value: Float) {
        // The title fades in at a collapse ratio of 0.6 or more and fades out below it, once per
        // crossing, tracked by isLoading.
        if (value >= 0.6f) {
            if (!isLoading) {
                fadeView(
                    binding.txtToolbarTitle,
                    600,
                    View.VISIBLE
                )
                isLoading = true
            }
        } else if (isLoading) {
            fadeView(
                binding.txtToolbarTitle,
                600,
                View.INVISIBLE
            )
            isLoading = false
        }
    }

    fun hideLoader() {
        binding.loader.visibility = View.GONE
    }
    private var tagAdapter: GenreAdapter? = null

    private var followingChannel = false

    /**
     * Runs once per view, before any content has loaded, so content is null here: the genre
     * adapter's page name becomes "null_Episode_Page", and logContentSelected sends empty or null
     * fields.
     */
    fun initViews() {
        binding.apply {
            scrollContainer.addOnItemTouchListener(TouchInterceptListener())
            episodeAdapter = GenreAdapter(ctx, genres, "${content?.catalog?.type}_Episode_Page")
            binding.episodeRecyclerView.adapter = episodeAdapter
            val space = ctx.resources.getDimensionPixelSize(R.dimen.dp8)
            binding.episodeRecyclerView.addItemDecoration(SpacingItemDecoration(space))

            downloadButton.setOnClickListener {
                onDownloadClicked(it)
            }
            playQueueButton.setOnClickListener {
                onPlayQueueClick(it)
            }
            openPageButton.setOnClickListener {
                onOpenPageClicked(it)
            }
            creatorRecyclerView.layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
            creatorRecyclerView.addItemDecoration(
                SpacingItemDecoration(ctx.resources.getDimensionPixelSize(R.dimen.dp8))
            )

            creatorAdapter =
                UserListAdapter(users, "CREATOR_VIEW", null, "Podcast_Episode_Page")
            creatorRecyclerView.adapter = creatorAdapter

            // The adapter receives the fragment's comments list itself, so both see the same rows.
            // The callback codes are 195 (block), 102 (delete), 142 and 143 (react and call the
            // API), and 203 and 204 (pin or unpin).
            commentAdapter = CommentAdapter(commentRecyclerView, this@EpisodeDetailFragment.comments, null, content, object : BooleanCallback<Comment> {
                override fun onEvent(data: Comment, type: Int) {
                    when (type) {
                        // the comment's author
                        195 -> {
                            data.user?.let {
                                // A user without an id is blocked with an empty id string.
                                blockUser(it.id ?: "")
                            }
                        }
                        // the comment itself, needs a connection
                        102 -> {
                            data.id?.let {
                                if (NetworkUtils.isConnected(ctx)) {
                                    deleteComment(it)
                                } else {
                                    AppUtils.showSnackBar(binding, ctx.getString(R.string.this_action_requires_internet))
                                }
                            }
                        }
                        142 -> updateCommentReaction(UserAction.LIKE.action, data, true)
                        143 -> updateCommentReaction(UserAction.DISLIKE.action, data, true)
                        203, 204 -> pinOrUnpinComment(data, type)
                    }
                }
            }, ctx)
            binding.commentRecyclerView.adapter = commentAdapter
            // With no item animator, notifyItemChanged redraws rows in place without change
            // animations.
            binding.commentRecyclerView.itemAnimator = null

            shareButton.setOnClickListener {
                onShareClicked(it)
            }
            appBarLayout.addOnOffsetChangedListener(this@EpisodeDetailFragment)
            // 4 is not View.VISIBLE, so this fades the title out with zero duration, hiding it at
            // once until the app bar collapses.
            fadeView(txtToolbarTitle, 0, 4)
            collapsingToolbar.setCollapsedTitleGravity(Gravity.START)

            errorView.setOnReturnClick {
                onRefreshClicked()
            }

            ImageUtils.loadImage(
                imgUserProfile,
                PrefUtils.getUser()?.smallImage,
                true,
                R.drawable.ic_user_profile,
                PrefUtils.getUser()?.originalImage
            )

            resetLayout.setOnClickListener(DebouncedClickAction({ onResetClicked() }, "episode_page"))
            closeButton.setOnClickListener {
                onCloseClicked(it)
            }
            followButton.setOnClickListener {
                onFollowClicked(it)
            }
            showEpisodesButton.setOnClickListener {
                onShowEpisodesClicked(it)
            }
            playButton.setOnClickListener {
                content?.let {
                    // While an ad plays, the tap is refused with a toast and nothing else happens.
                    if (PlayerState.isAdPlaying) {
                        AppUtils.showToast(ctx, ctx.getString(R.string.playback_will_resume_after_ad))
                        return@setOnClickListener
                    }

                    // Premium content not yet bought is never played from this button (the button
                    // shows it locked): a logged-out user gets the login dialog, and a logged-in
                    // user gets the content sheet.
                    if (it.isPremiumUnpurchased) {
                        if (PrefUtils.isLoggedIn().not()) {
                            val loginDialogData = LoginDialogProvider.getDialogData("login-on-vip-content")
                            AppUtils.getPlayerActivity(ctx)?.showLoginDialog(data = loginDialogData)
                        } else if (bottomSheet?.isAdded != true) {
                            bottomSheet = ContentNavigator.createBottomSheet(
                                childFragmentManager,
                                it,
                                "CONTENT_PAGE"
                            )
                        }
                        return@setOnClickListener
                    }

                    // If this episode is already the queue's playing item, the tap toggles:
                    // playing media is paused; otherwise the button shows the play state first and
                    // playback resumes.
                    if (PlayerQueue.getPlayingItem()?.id == episodeId) {
                        if (AppUtils.getPlayerActivity(ctx)?.isMediaServicePlaying() == true) {
                            PlayQueueBuilder.Builder()
                                .togglePlayback(ctx, false)
                        } else {
                            onPlayerEvent(createPlayerEvent("PLAY"))
                            PlayQueueBuilder.Builder().togglePlayback(ctx, true)
                        }
                    } else {
                        // For a different item, the button switches to playing at once, the
                        // playing context is recorded, and a new queue starts with this episode:
                        // autoplay on, a queue limit of 20 and the catalog title as queue title.
                        onPlayerEvent(createPlayerEvent("PLAY"))
                        PlayerState.setPlayingContext("CONTENT_PAGE", episodeId, "primary_play_button")
                        PlayQueueBuilder.Builder()
                            .setContents(listOf(it))
                            .setSource("episode_page")
                            .setExtraData(extraData)
                            .setAutoPlay(true)
                            .setQueueLimit(20)
                            .setQueueTitle(content?.catalog?.title ?: "")
                            .play(ctx)
                    }
                }
            }
            markPlayedText.setOnClickListener(DebouncedClickAction({ toggleMarkedAsPlayed() }))

            loginButton.setOnClickListener {
                onLoginClicked(it)
            }

            AnalyticsTracker.logContentSelected(
                content?.type,
                "content_page_opened",
                content?.id ?: "",
                content?.title ?: "",
                catalogSource = content?.catalog?.source ?: "",
                catalogId = content?.catalog?.id ?: "",
                catalogName = content?.catalog?.title ?: "",
                contentId = content?.id ?: "",
                data = extraData
            )

            // The subscription is tied to viewLifecycleOwner. A PAUSE_END_LOADER event with a
            // position for this episode stores the current position as timeElapsed and redraws the
            // played state.
            PlayerEventBus.getPlayerEventObserver().subscribePlayerEvents(viewLifecycleOwner, emptyList()) {
                onPlayerEvent(it)
                if (it.event == "PAUSE_END_LOADER" && it.position != null) {
                    if (it.exoData?.id == episodeId) {
                        content?.meta?.timeElapsed = it.currentContentPositionMs
                        updatePlayedState()
                    }
                }
            }
        }
    }

    // A purchase posts the bought content, or the subscription package, on the app's event bus.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContentPurchased(event: Content) {
        // Only a Content event for this episode shows the success snackbar, sets the follow
        // state and reloads the page (the sheet cleared its cached copy), so the bought episode
        // plays; Content events for other ids are ignored.
        if (event.id == episodeId) {
            refreshContent(true)
            AppUtils.showIconSnackbar(
                binding.root.rootView,
                null,
                getString(R.string.open_content2),
                R.drawable.ic_tick_green_success
            )
            updateFollowState(true)
        }
    }

    /** A subscription bought from the VIP sheet opens the page's content: it reloads (forced) as after a purchase. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubscriptionPurchased(event: SubscriptionPackage) {
        // Any purchased subscription package triggers a forced reload and marks the catalog
        // followed, whichever content the package was for.
        refreshContent(true)
        updateFollowState(true)
    }

    private fun updateFollowState(followed: Boolean) {
        // Sets only the local state and the button; no follow action is sent to the server here.
        followValue = if (followed) 1.0 else 0.0
        updateFollowButton()
    }


    fun refreshPlayState() {
        // The playing flag picks PLAY or PAUSE_END_LOADER, and a loading state then adds
        // SHOW_LOADER after it. With no player activity both checks fail and the button shows
        // paused.
        val playState = AppUtils.getPlayerActivity(ctx)?.getPlaybackState(episodeId)
        when {
            playState?.isPlaying == true -> onPlayerEvent(createPlayerEvent("PLAY"))
            else -> onPlayerEvent(createPlayerEvent("PAUSE_END_LOADER"))
        }
        when {
            playState?.isLoading == true -> onPlayerEvent(createPlayerEvent("SHOW_LOADER"))
        }
    }

    /**
     * Assigned only for entries of type "comment". For other types, pinOrUnpinComment reuses the
     * last value, and throws UninitializedPropertyAccessException if none was ever set.
     */
    lateinit var pinUnpinComment: PinComment

    fun updateDownloadUi(download: Download?) {
        // A null download keeps the stored state, so callers can redraw from downloadState alone.
        download?.let {
            downloadState = it.state
        }
        // 0 queued, 1 stopped, 2 downloading, 3 completed
        when (downloadState) {
            // Completed, stopped and any unlisted state drop the progress listener; queued and
            // downloading keep it for further ticks.
            3 -> {
                releaseDownload()
                binding.downloadStatusText.text = getString(R.string.downloaded)
                binding.downloadStatusText.setTextColor(ContextCompat.getColor(ctx, R.color.white50))
                binding.downloadIcon.setImageResource(R.drawable.ic_download_grey)
                binding.downloadProgress.visibility = View.GONE
            }

            1 -> {
                releaseDownload()
                binding.downloadStatusText.text = getString(R.string.download)
                binding.downloadStatusText.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                binding.downloadIcon.setImageResource(R.drawable.ic_download)
                binding.downloadProgress.visibility = View.GONE
            }

            2 -> {
                binding.downloadStatusText.text = getString(R.string.downloading)
                binding.downloadStatusText.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                binding.downloadIcon.setImageResource(R.drawable.ic_download_stop)
                // percentDownloaded is truncated, so 42.7 shows as 42; without a Download the bar
                // shows 0.
                binding.downloadProgress.progress = download?.percentDownloaded?.toInt() ?: 0
                binding.downloadProgress.visibility = View.VISIBLE
            }

            0 -> {
                binding.downloadStatusText.text = getString(R.string.in_queue)
                binding.downloadStatusText.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                binding.downloadIcon.setImageResource(R.drawable.ic_download_stop)
                binding.downloadProgress.progress = 0
                binding.downloadProgress.visibility = View.VISIBLE
            }

            else -> {
                releaseDownload()
                binding.downloadStatusText.text = getString(R.string.download)
                binding.downloadStatusText.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                binding.downloadIcon.setImageResource(R.drawable.ic_download)
                binding.downloadProgress.visibility = View.GONE
            }
        }
    }

    fun openCommentSheet() {
        // Nothing opens without loaded content. A new sheet is built on every call, and its
        // reference is kept so onDestroyView can dismiss it.
        val content = content ?: return
        commentSheet = CommentSheet.newInstance(episodeId, content, "Podcast_Episode_Page")
        commentSheet?.show(childFragmentManager, "comment")
    }

    fun updateCommentReaction(actionType: String, data: Comment, shouldCallApi: Boolean) {
        // For "like", the LIKE user action is found and also becomes the one sent below; for
        // "dislike", the DISLIKE action is sent; any other actionType leaves both null, so nothing
        // is sent.
        val actionLike = if (actionType == "like") {
            data.meta?.userActions?.find { it.action == UserAction.LIKE.action }
        } else null
        var actionDislike = if (actionType == "dislike") {
            data.meta?.userActions?.find { it.action == UserAction.DISLIKE.action }
        } else actionLike

        // The passed comment replaces the equal row so the adapter redraws it with its new
        // reaction state.
        val index = comments.indexOf(data)
        if (index != -1) {
            comments[index] = data
            commentAdapter?.notifyItemChanged(index)
        }

        // Only taps from this page's adapter (shouldCallApi true) log analytics and send the
        // action; bus events update the row only.
        if (shouldCallApi) {
            AnalyticsTracker.logComment(
                vertical = "podcast",
                eventName = actionType,
                id = episodeId,
                title = content?.title ?: "",
                commentId = data.id ?: "",
                catalogTitle = content?.catalog?.title ?: ""
            )
            actionDislike?.let {
                channelViewModel.getCommunity(it)
                    .observe(this) {}
            }
        }
    }

    fun pinOrUnpinComment(data: Comment, type: Int) {
        if (data.type == "comment") {
            // type 203 pins the comment
            pinUnpinComment = PinComment(
                data.message.toString(),
                type == 203
            )
        }

        // The observer only redraws the matching preview row and ignores the response status.
        channelViewModel.pinComment(
            data.id.toString(),
            pinUnpinComment
        )
            .observe(viewLifecycleOwner) {
                val index = comments.indexOf(data)
                if (index != -1) {
                    commentAdapter?.notifyItemChanged(index)
                }
            }
    }

    fun releaseDownload() {
        // With no listener this does nothing, so it can run from several places in a row.
        downloadListener?.let {
            BaseApplication.instance.getDownloadTracker().removeListener(it)
            downloadListener = null
        }
    }

    /**
     * Audiobook follows count toward the audiobook collection total and all other types toward the
     * podcast total; an actionValue of 1.0 adds one, and anything else subtracts one.
     */
    fun trackFollowEvent(action: MediaAction) {
        if (action.entitySubType == "audiobook") {
            if (action.actionValue == 1.0) {
                PlayerAnalytics.trackIntEvent("total audiobook collection", 1)
            } else {
                PlayerAnalytics.trackIntEvent("total audiobook collection", -1)
            }
        } else {
            if (action.actionValue == 1.0) {
                PlayerAnalytics.trackIntEvent("total podcast catalog followed", 1)
            } else {
                PlayerAnalytics.trackIntEvent("total podcast catalog followed", -1)
            }
        }
    }

    fun trackDownloadEvent(shouldIncrease: Boolean) {
        // shouldIncrease true adds one to the chapter or episode download total, and false
        // subtracts one.
        val name = if (content?.catalog?.type == "audiobook") {
            "total audiobook chapter downloads"
        } else {
            "total podcast episode downloads"
        }
        if (shouldIncrease) PlayerAnalytics.trackIntEvent(name, 1)
        else PlayerAnalytics.trackIntEvent(name, -1)
    }

    fun trackPageView() {
        AnalyticsTracker.logContentSelected(
            content?.entitySubType,
            "podcast_page_opened",
            content?.id ?: "",
            content?.title ?: "",
            catalogSource = content?.catalog?.source ?: "",
            catalogId = content?.catalog?.id ?: "",
            catalogName = content?.catalog?.title ?: "",
            contentId = content?.id ?: "",
            data = extraData
        )

        // Only a "podcast" catalog type logs Podcast_Episode_Page; every other type, including a
        // missing catalog, logs Audiobook_Chapter_Page.
        if (content?.catalog?.type == "podcast") {
            val myBundle = Bundle()
            myBundle.putString("screen_name", "Podcast_Episode_Page")
            myBundle.putString(
                "previousScreen",
                source
            )
            myBundle.putString("catalogTitle", content?.catalog?.title)
            myBundle.putString("catalogId", content?.catalog?.id)
            myBundle.putString("contentTitle", content?.title)
            myBundle.putString("contentId", content?.id)
            myBundle.putString("entitySubtype", content?.catalog?.type)
            AnalyticsTracker.logEventWithSession("screen_view", myBundle)
        } else {
            val myBundle = Bundle()
            myBundle.putString("screen_name", "Audiobook_Chapter_Page")
            myBundle.putString(
                "previousScreen",
                source
            )
            myBundle.putString("catalogTitle", content?.catalog?.title)
            myBundle.putString("catalogId", content?.catalog?.id)
            myBundle.putString("contentTitle", content?.title)
            myBundle.putString("contentId", content?.id)
            myBundle.putString("entitySubtype", content?.catalog?.type)
            AnalyticsTracker.logEventWithSession("screen_view", myBundle)
        }

        PlayerAnalytics.trackContentEvent("detail page viewed", source, pageSource, content, extraData)
        EventTracker.trackContentEvent(ctx, "detail page viewed", source, pageSource, content, extraData)
    }

    fun loadAds() {
        // Each call replaces the ad view in frameAdView with a new one.
        binding.frameAdView.removeAllViews()
        // The banner size and id come from adsResponse, which observeAdsResponse sets just before
        // calling; the genres are passed as one comma-joined string.
        val adContainerView = AdContainerView(ctx)
        adContainerView.loadBannerAd(
            adsResponse?.config?.adSize,
            adsResponse?.config?.adId,
            binding.frameAdView,
            joinGenres(),
            content?.catalog?.type ?: ""
        )
        binding.frameAdView.visibility = View.VISIBLE
        binding.frameAdView.addView(adContainerView)
    }

    fun updateCommentCount() {
        // Nothing changes when the count is null. A count of 0 shows the plain see-more text; any
        // other count, e.g. 1234, goes to formatNumberWithDots as "1234" for both labels.
        content?.meta?.aggregations?.comments?.let {
            val commentCount = AppUtils.formatNumberWithDots(it.toString())
            binding.commentCountText.text = commentCount
            binding.seeMoreText.text =
                if (content?.meta?.aggregations?.comments == 0)
                    getString(R.string.see_more)
                else
                    getString(
                        R.string.see_more_count,
                        commentCount
                    )
        }
    }

    fun updateBadges() {
        // The source match is exact for "exclusive" and "original" but ignores case for "special",
        // and livestream catalogs never get a source badge. The badge text is the source in upper
        // case.
        val isSpecial = content?.catalog?.type != "livestream" && (
                content?.catalog?.source.equals("exclusive") ||
                content?.catalog?.source.equals("original") ||
                content?.catalog?.source.equals("special", ignoreCase = true))

        if (isSpecial) {
            binding.sourceBadgeText.text = content?.catalog?.source?.uppercase()
            binding.sourceBadgeText.visibility = View.VISIBLE
            binding.badgeDivider.visibility = View.VISIBLE
        } else {
            binding.sourceBadgeText.visibility = View.GONE
            binding.badgeDivider.visibility = View.GONE
        }

        // A premium episode hides the divider even when the source badge is shown; a non-empty
        // earlyAccessFinishDate picks the early-access badge over the VIP one.
        if (content?.isPremium == true) {
            binding.premiumBadge.visibility = View.VISIBLE
            binding.badgeDivider.visibility = View.GONE
            if (!content?.earlyAccessFinishDate.isNullOrEmpty()) {
                binding.premiumBadge.setImageResource(R.drawable.early_access_badge_big)
            } else {
                binding.premiumBadge.setImageResource(R.drawable.ic_vip_badge)
            }
        } else {
            binding.premiumBadge.visibility = View.GONE
        }
    }
    var exoNotificationData: ExoNotificationData? = null

    // Binds the loaded episode to the views and shows or hides the sections that depend on it.
    fun updateUi() {

        with(binding) {
            // Unpurchased premium content hides the action row and the download button; a null
            // isDownloadable still counts as downloadable.
            actionsLayout.visibility = if (content?.isPremiumUnpurchased==true)View.GONE else View.VISIBLE

            if (content?.isDownloadable==false || (content?.isPremiumUnpurchased==true))downloadButton.visibility=View.GONE else downloadButton.visibility=View.VISIBLE

            // Play and download state are refreshed on every bind, so the cached result and the
            // network result each redraw them.
            refreshPlayState()

            checkDownloadState()

            // Audiobooks show the creators' names under the channel, while series and other types
            // show the follower count; for types other than audioseries, the count is shown only
            // when known.
            if (content?.catalog?.type =="audiobook"){
                followLayout.layoutParams.width= ctx.resources.getDimensionPixelSize(R.dimen.dp30)
                followText.text=getString(R.string.save)
                followText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_bookmark_white_14dp, 0, 0, 0
                )
                channelSubtitle.text=AppUtils.instance.getChannelUsersNames(content?.catalog)
                showAllText.text = getString(R.string.show_all_chapter)

                channelInfoLayout.layoutParams.width= ctx.resources.getDimensionPixelSize(R.dimen.dp156)
                channelInfoLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            else if (content?.catalog?.type=="audioseries"){
                followLayout.layoutParams.width= ctx.resources.getDimensionPixelSize(R.dimen.dp30)
                channelSubtitle.text=getString(R.string.s_subscribers,AppUtils.instance.formatThousands(content?.catalogMeta?.aggregations?.followers?:0))

                channelInfoLayout.layoutParams.width= ctx.resources.getDimensionPixelSize(R.dimen.dp156)
                channelInfoLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            else if (content?.catalogMeta?.aggregations?.followers!=null)
                channelSubtitle.text=getString(R.string.s_subscribers,AppUtils.instance.formatThousands(content?.catalogMeta?.aggregations?.followers?:0))


            // Locked content shows the coin price (0 when unknown) and skips the badges.
            if (content?.isPremiumUnpurchased==true) {
                playButton.locked = true
                unlockText.text = getString(R.string.unlock_content_with_coins,(content?.price?:0))
                unlockText.visibility = View.VISIBLE
            } else {
                playButton.locked = false
                updateBadges()
                unlockText.visibility = View.GONE
            }

            // The genres and users lists are shared with their adapters, so they are cleared and
            // refilled in place before the notify call.
            if (content?.genres.isNullOrEmpty().not()) {
                genreList.visibility = View.VISIBLE
                genres.clear()
                genres.addAll(content?.genres!!)
                episodeAdapter?.notifyDataSetChanged()
            }
            else genreList.visibility = View.GONE

            if (content?.users.isNullOrEmpty().not()) {
                mediaDetailCreatorList.visibility = View.VISIBLE
                users.clear()
                users.addAll(content?.users!!)
                creatorAdapter?.notifyDataSetChanged()
            }
            else mediaDetailCreatorList.visibility = View.GONE

            AppUtils.instance.setTextWithIcon(episodeName,content?.title,content?.showVideo,R.drawable.video_filled_15dp)

            podcastDetailEpisodeTitle.text = content?.title  ?:""

            updatePlayedState()

            // The HTML description wins when both exist, and the ReadMoreListener gets the same
            // text.
            if (content?.description.isNullOrEmpty() && content?.htmlDescription.isNullOrEmpty())
            podcastDetailEpisodeDesc.visibility = View.GONE else{

                val episodeDesc = (if (!content?.htmlDescription.isNullOrEmpty()) content?.htmlDescription else content?.description).toString()
                podcastDetailEpisodeDesc.setText(episodeDesc)
                podcastDetailEpisodeDesc.setListener(ReadMoreListener(episodeDesc,this@EpisodeDetailFragment))
                podcastDetailEpisodeDesc.visibility = View.VISIBLE
            }


            if (content?.publishedAt.isNullOrEmpty().not())
                podcastDetailPubData.text = DateFormatter.formatDayMonthYear(content?.publishedAt!!)

            content?.meta?.aggregations?.listens?.let {
                mediaDetailGeneralPlayCount.text = AppUtils.instance.formatNumberWithDots(content?.meta?.aggregations?.listens.toString())
            }

            if (content?.catalog?.title.isNullOrEmpty().not()) {
                tvPodcastTitle.text = content?.catalog?.title
            }

            if (content?.catalog?.image.isNullOrEmpty().not()) {
                var url : String?
                var placeHolder : Int
                if (content?.catalog?.type=="audiobook" || content?.catalog?.type =="audioseries") {
                    url = content?.catalog?.compImage
                    placeHolder = R.drawable.ic_audiobook_default
                } else {
                    url = content?.catalog?.smallImage
                    placeHolder = R.drawable.ic_thumb_square}
                ImageUtils.loadImage(ivThumbnail,url,placeholder = placeHolder,originalUrl = content?.catalog?.image)
            }

            // Without a FOLLOW user action, the previous followValue and button stay as they were.
            var action = content?.catalogMeta?.userActions?.firstOrNull {
                it.action.equals(UserAction.FOLLOW.action, true)
            }
            action?.let {
                followValue = it.actionValue ?: 0.0
                updateFollowButton()
            }

            updateCommentCount()
            // Disabled comments hide every comment control and show the disabled text.
            if (content?.commentsDisabled==true) {
                disabledCommentsText.visibility = View.VISIBLE
                mediaDetailCommentIcon.visibility = View.GONE
                mediaDetailAllComments.visibility = View.GONE
                commentPlaceholderText.visibility = View.GONE
                addCommentLayout.visibility = View.GONE
            } else {

                disabledCommentsText.visibility = View.GONE
                mediaDetailAllComments.visibility = View.VISIBLE

                // For locked content, the placeholder and comment button appear only when comments
                // exist; the count and add icon stay hidden.
                if (content?.isPremiumUnpurchased == true) {
                    if (content?.meta?.aggregations?.comments==0) {
                        commentPlaceholderText.visibility = View.GONE
                        commentButton.visibility = View.GONE
                    } else {
                        commentPlaceholderText.visibility = View.VISIBLE
                        commentButton.visibility = View.VISIBLE
                    }
                    mediaDetailCommentCount.visibility = View.GONE
                    commentAddIcon.visibility = View.GONE
                    mediaDetailCommentIcon.visibility = View.GONE
                } else {
                    mediaDetailCommentCount.visibility = View.VISIBLE
                    commentAddIcon.visibility = View.VISIBLE
                    updateCommentSection()
                }
            }

            // The flag is cleared after the first bind so the cached and network results do not
            // both start playback; performClick runs the play listener set in initViews.
            if(playContentDirectly) {
                binding.playButton.performClick()
                playContentDirectly = false
            }

            // Audiobooks and series use the compressed cover; other types use image300Url, with
            // the original image as fallback source.
            if (content?.image.isNullOrEmpty().not()) {
                val url : String?
                val placeHolder : Int
                if (content?.catalog?.type=="audiobook" || content?.catalog?.type =="audioseries") {
                    url = content?.compressedImageUrl
                    placeHolder = R.drawable.ic_audiobook_default
                } else {
                    url = content?.image300Url
                    placeHolder = R.drawable.ic_thumb_square}
                ImageUtils.loadImage(podcastEpisodeCoverIv,url,placeholder = placeHolder,originalUrl = content?.image)

                // Posted so adjustHeaderAndShow measures the header after layout.
                podcastEpisodeRoot.post{
                   adjustHeaderAndShow(url.toString(), placeHolder)}
            }
        }
    }

    private fun observeAdsResponse() {
        // Only an active ad config from a SUCCESS result is stored and shown; loading and error
        // results are ignored.
        val adsResponse = channelViewModel.getAds("page", "contentDetail")
        adsResponse.observe(viewLifecycleOwner) { resource ->
            when (resource?.status) {
                ResourceStatus.SUCCESS -> if (resource?.data?.data?.isActive == true) {
                    this@EpisodeDetailFragment.adsResponse = resource?.data?.data
                    loadAds()
                }
                else -> {
                }
            }
        }
    }

    private fun playContent(content: Content) {
        // Starts the tracker download for this content with the screen name as source, then
        // listens for its progress.
        BaseApplication.application.getDownloadTracker().startDownload(null, content, "Podcast_Episode_Screen")
        registerDownloadListener()
    }

    private fun loadContent(isForced: Boolean) {
        // The forced flag goes to the view model. A LOADING result that already carries data is
        // bound as cached. SUCCESS without data, and any other status, shows the error view with
        // the message or an empty string.
        val contentResponse = channelViewModel.getEpisode(episodeId, isForced)
        contentResponse.observe(viewLifecycleOwner) { resource ->
            when (resource?.status) {
                ResourceStatus.LOADING ->
                    if (resource?.data?.data != null) {
                        bindContent(resource, true)
                    }
                ResourceStatus.SUCCESS ->
                    if (resource?.data?.data != null) {
                        bindContent(resource, false)
                    } else {
                        binding.errorView.showError(resource?.message ?: "", false)
                    }
                else -> binding.errorView.showError(resource?.message ?: "", false)
            }
        }
    }

    private fun updateContentInDb() {
        // Runs only with a logged-in user id and loaded content.
        val user = PrefUtils.getCurrentUser()
        val userId = user?.id
        if (userId == null || content == null) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            // The stored download row is rewritten only when the tracker reports this episode
            // completed from the same URL; catalog type, title, id and source are copied onto the
            // content first, all on the IO dispatcher.
            if (BaseApplication.application.getDownloadTracker().isCompletedFromSource(
                    episodeId,
                    content?.url
                )
            ) {
                // update to new object
                content?.catalogType = content?.catalog?.type
                content?.catalogTitle = content?.catalog?.title
                content?.catalogId = content?.catalog?.id
                content?.source = content?.catalog?.source
                BaseApplication.application.appDatabase.downloadsDao().insertDownload(
                    Downloads(
                        userId,
                        episodeId,
                        content!!
                    )
                )
            }
        }
    }

    private fun buildNotificationData(): ExoNotificationData? {
        // Returns mapped data only while notificationData is null and content is loaded; once
        // notificationData is set, it returns null rather than that value.
        if (notificationData == null && content != null) {
            return MediaContentMapper.contentToNotificationData(
                content!!,
                Priority.PLAYING.type,
                "content",
                pageSource
            )
        }
        return null
    }

    private fun updateFollowers() {
        // Called after followValue flips. Following adds one when a count exists; unfollowing
        // subtracts one only from a positive count, so 0 stays 0. For audiobooks the count changes
        // in content, but the subscriber text is not updated.
        if (followValue > 0 && content?.catalogMeta?.aggregations?.followers != null) {
            var followerCount = content?.catalogMeta?.aggregations?.followers ?: 0
            followerCount += 1
            content?.catalogMeta?.aggregations?.followers = followerCount
            if (content?.catalog?.type != "audiobook") {
                binding.txtSubscribers.text =
                    getString(R.string.s_subscribers, AppUtils.formatThousands(followerCount))
            }
        } else {
            if (content?.catalogMeta?.aggregations?.followers ?: 0 > 0) {
                var followerCount = content?.catalogMeta?.aggregations?.followers ?: 0
                followerCount -= 1
                content?.catalogMeta?.aggregations?.followers = followerCount
                if (content?.catalog?.type != "audiobook") {
                    binding.txtSubscribers.text =
                        getString(R.string.s_subscribers, AppUtils.formatThousands(followerCount))
                }
            }
        }
    }

    /**
     * Null genre names become empty strings, e.g. "Drama,,Comedy"; with no genres the result is
     * "".
     */
    private fun joinGenres(): String =
        content?.genres?.joinToString(",", transform = { genre -> genre.name ?: "" })?.trim() ?: ""

    private fun updateProgress(duration: Long, timeElapsed: Int) {
        // A zero first argument hides the bar and shows the total minutes if the duration is
        // known. Otherwise, a second argument of 100 reads "done", and any other value shows the
        // content's duration minus the elapsed time, floored at 0 by max: 1200 and 300 give 900.
        if (duration != 0L) {
            binding.txtDuration.text = if (timeElapsed == 100) {
                getString(R.string.done)
            } else {
                val duration = content?.duration ?: 0L
                val timeElapsed = content?.meta?.timeElapsed ?: 0L
                getString(
                    R.string.int_minutes_left_text,
                    DateFormatter.formatMinutesRounded(max(0L, duration - timeElapsed))
                )
            }
            // The second argument goes straight to the bar as its progress.
            binding.progressBar.progress = timeElapsed
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
            if (content?.duration != null) {
                binding.txtDuration.text = getString(
                    R.string.int_minutes,
                    DateFormatter.formatMinutesRounded(content?.duration)
                )
            }
        }
    }
}
