/*
 * Shows one playlist: it loads the playlist through CollectionViewModel, fills a shared content
 * list that drives the recycler, and binds the header, owner link, follow, play and download
 * controls from the result. Loading starts in onViewCreated, and each LiveData emission goes
 * through applyPlaylistResource, which refreshes contents and then calls bindPlaylist. Player
 * events from PlayerEventBus update per-row playing and loader flags and the play button, while
 * EventBus events, registered from onCreate to onDestroy, can replace the playlist, close the
 * page, mark an item played or start a download. downloadState and followState are the only local
 * UI states: updateDownloadButton and updateFollowButton redraw from them, and they are changed by
 * the checks and click handlers.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import noice.app.BaseApplication
import noice.app.R
import noice.app.exoplayer.BasePlayerActivity
import noice.app.enums.UserAction
import noice.app.exoplayer.EpisodeViewDownloadHelper
import noice.app.model.ExtraData
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.dashboard.collection.viewmodel.CollectionViewModel
import noice.app.modules.dashboard.home.activity.EditPlaylistActivity
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.media.model.MediaAction
import noice.app.modules.media.model.Playlist
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.model.EventPost
import noice.app.modules.podcast.model.Payload
import noice.app.player.models.PlayerEvent
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlaylistDetailFragment : BaseFragment() {

    companion object {
        /**
         * The bundle keys written here must match the keys onCreate reads back; extraData may be
         * null and is then stored as a null parcelable.
         */
        fun newInstance(id: String, source: String, extraData: ExtraData?): PlaylistDetailFragment {
            val fragment = PlaylistDetailFragment()
            val args = Bundle().apply {
                putString("PLAYLIST_ID", id)
                putString("source", source)
                putParcelable("EXTRA_DATA", extraData)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * View binding, inflated in onCreateView; it must not be touched before then.
     */
    private lateinit var binding: FragmentPlaylistDetailBinding
    /**
     * Set in onAttach and used everywhere as the host activity, often cast to a concrete activity
     * type.
     */
    private lateinit var ctx: Context
    /**
     * Null until the first playlist response or replacement event arrives; showError uses that
     * null to decide whether to show the error layout.
     */
    private var playList: Playlist? = null
    private var adapter: ContentAdapter? = null
    /**
     * Built in onCreateView with the same contents list the adapter receives, so both see every
     * change made to that list.
     */
    private lateinit var episodeViewDownloadHelper: EpisodeViewDownloadHelper
    /**
     * Empty string when the fragment was created without a PLAYLIST_ID argument.
     */
    private lateinit var playListId: String
    private var source: String = ""
    private var extraData: ExtraData? = null
    // 2 = downloading, 3 = downloaded, any other value = not downloaded
    private var downloadState = 3
    /**
     * A value of 1.0 means following; any other value is drawn as not following by
     * updateFollowButton.
     */
    private var followState = 0.0
    /**
     * Kept so onDestroy can dismiss an open share sheet.
     */
    private var shareDialog: ShareBottomSheet? = null
    /**
     * Kept so onDestroy can dismiss it and updateDownloadButton can push new download states into
     * it while it is visible.
     */
    private var menuDialog: PlaylistActionMenuFragment? = null
    private val viewModelDelegate by viewModels<CollectionViewModel>()

    /**
     * Mutated only in place through clear, addAll and set, never reassigned, because the adapter
     * and the download helper hold this same list instance.
     */
    private val contents = ArrayList<Content>()
    /**
     * Used as the screen type for analytics and topics, and as the entity type in follow requests.
     */
    private val type = "playlist"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to empty strings instead of failing.
        playListId = arguments?.getString("PLAYLIST_ID") ?: ""
        source = arguments?.getString("source") ?: ""
        extraData = arguments?.let {
            // On API 33 and later the typed getParcelable is used; older versions use the
            // deprecated call and a safe cast, so a value of another type becomes null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("EXTRA_DATA", ExtraData::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("EXTRA_DATA") as? ExtraData
            }
        }
        // Registered in onCreate and unregistered in onDestroy, so events are received for the
        // whole fragment lifetime, not only while the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding= FragmentPlaylistDetailBinding.inflate(inflater, container, false)
        // Created before onViewCreated because setupViews hands this helper to the adapter and
        // observes its download-completed state.
        episodeViewDownloadHelper = EpisodeViewDownloadHelper(
            viewLifecycleOwner,
            contents,
            binding.contentRecycler,
            childFragmentManager,
            "Playlist_Page"
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // The error view is put into its loading layout first; observePlaylist hides it or
        // switches it to an error once a response arrives.
        binding.errorView.showErrorLayout()
        observePlaylist()
    }

    override fun onResume() {
        super.onResume()
        TopicManager.getInstance().apply(ctx)
    }

    override fun onStart() {
        super.onStart()
        // Topics are pushed on every start so the tracker reflects this screen type when the user
        // returns to it.
        EventTracker.updateTopics(ParamsHelper.getTopics(type))
    }

    override fun onDestroy() {
        // Dialogs are dismissed before unregistering so none stays open against a destroyed
        // fragment.
        if (shareDialog != null) {
            shareDialog!!.dismiss()
        }
        if (menuDialog != null) {
            menuDialog!!.dismiss()
            menuDialog = null
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the handlers below may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActionEvent) {
        // Code 126 carries a replacement playlist: the list is rebuilt in place, the header is
        // rebound and the empty layout follows whether any items remain; a payload of another type
        // is ignored.
        if (126 == event.code) {
            val `object` = event.data
            if (`object` is Playlist) {
                playList = `object`
                contents.clear()
                contents.addAll(playList?.playlistContent ?: ArrayList())
                bindPlaylist()
                if(contents.isNotEmpty()){
                    binding.emptyLayout.visibility = View.GONE
                }else{
                    binding.emptyLayout.visibility = View.VISIBLE
                }
                // The whole list is redrawn because items may have been added, removed or
                // reordered.
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
            }
        } else if (131 == event.code) {
            (ctx as AppCompatActivity).onBackPressed()
        } else if (127 == event.code) {
            val content = event.data as Content
            // Code 127 carries one content whose played flag has already been changed;
            // toggleContentPlayed refreshes its row and reports it.
            toggleContentPlayed(content)
        } else if(138==event.code){
            // Code 138 starts a download only while the button is enabled, which
            // updateDownloadButton allows only in the not-downloaded state, so a download already
            // running or finished is not queued again.
            if(binding.downloadButton.isEnabled)
                binding.downloadButton.performClick()
        }
    }

    private fun setupViews() {
        // Each player event first updates the play button, then the per-row flags; the
        // subscription is tied to the view lifecycle, so it stops when the view is destroyed.
        PlayerEventBus.getPlayerEventObserver().subscribeMusicButtonEvents(viewLifecycleOwner
        ) { playerEvent: PlayerEvent ->
            sendToPlayerView(
                playerEvent
            )
            updateLoaderState(playerEvent)
        }
        binding.errorView.setLayoutBackground(R.color.black)

        binding.toolbar.setBackClick {
            onBackClick(
                binding.toolbar
            )
        }
        binding.errorView.setOnReturnClick { retryLoad() }

        binding.menuButton.setOnClickListener { onMenuClick(it) }
        binding.searchButton.setOnClickListener { view: View ->
            onSearchClick(
                view
            )
        }

        // Tapping the owner label opens the editor through a debounced action so repeated taps do
        // not open it twice.
        binding.ownerLabel.setOnClickListener(
            DebouncedClickAction(
                Runnable { this.onEditClick()}, type
            )
        )

        binding.shareButton.setOnClickListener { view: View ->
            onShareClick(
                view
            )
        }
        binding.followIcon
            .setOnClickListener { view: View ->
                onFollowIconClick(
                    view
                )
            }

        // Following is debounced for the same reason, since each tap flips followState and sends a
        // request.
        binding.followContainer.setOnClickListener(
            DebouncedClickAction(
                { this.onFollowClick()},"playlist detail"
            )
        )

        // The channel passed to the adapter is built once when the view is created, so its title
        // is whatever playList holds at that moment, which is empty before the first load.
        adapter = ContentAdapter(
            contents,
            episodeViewDownloadHelper,
            "PLAY_LIST_PAGE",
            Channel().apply {
                id = playListId
                title = playList?.title ?: ""
                type = "content"
            }
        )
        binding.contentRecycler.adapter = adapter

        val spacing = ctx.resources.getDimensionPixelSize(R.dimen.dp16)
        binding.contentRecycler.addItemDecoration(SpacingItemDecoration(spacing))
        binding.playButton.setOnClickListener { view: View ->
            onPlayClick(
                view
            )
        }

        binding.downloadButton.setOnClickListener(
            DebouncedClickAction(
                Runnable { this.onDownloadButtonClick() },type)
        )
        binding.downloadIcon
            .setOnClickListener(
                DebouncedClickAction(
                    Runnable { onDownloadIconClick() },type
                )
            )
        // Both download controls start disabled; they are enabled only once updateDownloadButton
        // runs with a not-downloaded state.
        setActionsEnabled(false)
        // When the helper reports that its downloads have completed, the state is forced to
        // downloaded (3), which also disables both controls again.
        episodeViewDownloadHelper.getDownloadCompletedState().observe(viewLifecycleOwner) {
            if (it) {
                downloadState = 3
                updateDownloadButton()
            }
        }

    }

    private fun observePlaylist() {
        // Each call registers a new observer tied to the view lifecycle; retryLoad relies on this
        // to request the playlist again.
        viewModel().getPlaylist(playListId).observe(viewLifecycleOwner) { response ->
            when (response?.status) {
                // A LOADING emission that already carries data, for example from a cache, is shown
                // right away instead of waiting for SUCCESS; a LOADING emission without data
                // changes nothing.
                ResourceStatus.LOADING -> if (response?.data != null) applyPlaylistResource(response)
                ResourceStatus.SUCCESS -> {
                    if (response?.data != null) {
                        applyPlaylistResource(response)
                    } else {
                        // A successful response with no playlist body is treated as an error and
                        // shown in the error view.
                        binding.errorView.handleError(
                            response?.message,
                            screenName = "Playlist_Page",
                            errorMessage = response?.message
                        )
                    }
                }

                else -> showError(response?.message)
            }
        }
    }

    private fun viewModel(): CollectionViewModel = viewModelDelegate


    /**
     * Keeps at most the current player item flagged: every other row with a playing or loader flag
     * is cleared and refreshed first, then only the row whose id matches the event's id is
     * updated.
     */
    private fun updateLoaderState(playerEvent: PlayerEvent) {
        val itemsToRemove = ArrayList<Content>()
        for (c in contents) {
            // Rows whose id differs from the event's id, including every row when the event has no
            // data, are reset.
            if ((c.isPlaying || c.showLoader) && c.id != playerEvent.exoData?.id) {
                itemsToRemove.add(c)
            }
        }
        for (c in itemsToRemove) {
            c.isPlaying = false
            c.showLoader = false
            val pos = contents.indexOf(c)
            if (pos != -1) adapter?.notifyItemChanged(pos)
        }
        var currentContent: Content? = null
        for (c in contents) {
            if (c.id == playerEvent.exoData?.id) {
                currentContent = c
                break
            }
        }
        if (currentContent != null) {
            // PLAY_SHOW_LOADER sets both isPlaying and showLoader to true and PAUSE_END_LOADER
            // sets both to false; SHOW_LOADER and END_LOADER change only the loader flag. Any
            // other event name leaves the flags as they are but still refreshes the row.
            if (playerEvent.event == "PLAY_SHOW_LOADER" || playerEvent.event == "PAUSE_END_LOADER") {
                currentContent.isPlaying = playerEvent.event == "PLAY_SHOW_LOADER"
                currentContent.showLoader = playerEvent.event == "PLAY_SHOW_LOADER"
            } else if (playerEvent.event == "SHOW_LOADER" || playerEvent.event == "END_LOADER") {
                currentContent.showLoader = playerEvent.event == "SHOW_LOADER"
            }
            val pos = contents.indexOf(currentContent)
            if (pos != -1) adapter?.notifyItemChanged(pos)
        }
    }


    private fun showError(msg: String?) {
        // With no playlist loaded yet the error layout is shown; if one is already on screen the
        // error is hidden so the old data stays visible.
        if (playList == null) {
            binding.errorView.handleError(
                msg,
                screenName = "Playlist_Page",
                errorMessage = msg
            )
        } else {
            binding.errorView.hide()
        }
    }

    /**
     * Forwards an event to the play button only when this playlist is the player's current entity
     * and the item being played is one of its contents, so another playlist's playback never
     * changes this button.
     */
    private fun sendToPlayerView(playerEvent: PlayerEvent) {
        var currentPlayingContent: Content? = null
        for (content in contents) {
            if (content.id == PlayerState.currentSource) {
                currentPlayingContent = content
                break
            }
        }
        if (PlayerState.playingEntityId == playListId && currentPlayingContent != null) {
            binding.playButton.handlePlayerEvent(playerEvent)
        }
    }


    /**
     * Rebuilds the screen from one response: contents are replaced in place, download states are
     * checked, the header is rebound and the error view is hidden.
     */
    private fun applyPlaylistResource(response: Resource<ApiResponse<Playlist>?>?) {
        this.playList = response?.data?.data
        this.contents.clear()
        // A null or empty content list only shows the empty layout; download states are not
        // checked in that case.
        if(this.playList?.playlistContent?.isNotEmpty() == true){
            this.contents.addAll(this.playList?.playlistContent ?: ArrayList())
            checkDownloadStates()
            adapter?.notifyDataSetChanged()
            binding.emptyLayout.visibility = View.GONE
        }else{
            binding.emptyLayout.visibility = View.VISIBLE
        }

        bindPlaylist()
        binding.errorView.hide()

        // Screen-view analytics fire only when the response reports no cache was available; both
        // false and a null response must be ruled out by this check, so a null value skips the
        // events as well.
        if (response?.wasCacheAvailable == false) {
            val analyticsbundle = Bundle()
            analyticsbundle.putString("screen_name", "Playlist_Page")
            analyticsbundle.putString("previousScreen", source)
            analyticsbundle.putString("playlistTitle", playList?.title)
            analyticsbundle.putString("playlistId", playList?.id)
            analyticsbundle.putString("playlistCreator", playList?.user?.userName?:"")
            AnalyticsTracker.logEventWithSession("screen_view", analyticsbundle)
            AnalyticsTracker.logPlaylistChannel(
                type,
                "playlist_opened",
                playList?.title?:"",
                playList?.id?:"",
                playList?.user?.displayName?:"",
                data = extraData
            )
            val bundle =
                Bundle()
            bundle.putString(
                "playlist title",
                playList?.title?:""
            )
            bundle.putString("playlist id", playList?.id?:"")
            bundle.putString(
                "playlist creator username",
                playList?.user?.userName?:""
            )
            bundle.putString("created at", playList?.createdAt?:"")
            PlayerAnalytics.trackBundle(
                "playlist page viewed",
                bundle
            )
            val eventData =
                Bundle()
            eventData.putString(
                "playlist title",
                playList?.title?:""
            )
            eventData.putString("playlist id", playList?.id?:"")
            eventData.putString(
                "playlist creator username",
                playList?.user?.userName?:""
            )
            eventData.putString("created at", playList?.createdAt?:"")
            EventTracker.trackBundleEvent(
                ctx,
                "playlist page viewed",
                eventData
            )
        }
    }

    /**
     * Compares every content id with the download tracker's list on an IO coroutine: the first id
     * not found sets downloadState to -1, the not-downloaded state, and stops the scan. If every
     * id is found, downloadState is left as it was and the button is only redrawn. For example,
     * ids [a, b] against a list holding only a give -1 and an enabled download button.
     */
    private fun checkDownloadStates() {
        CoroutineScope(Dispatchers.IO).launch {
            val check = ArrayList<String?>()
            for (content in contents) {
                check.add(content.id)
            }
            val completed = BaseApplication.getInstance()
                .getDownloadTracker()
                .getDownloads(3)
            for (s in check) {
                var found = false
                for (d in completed) {
                    if (s == d.id) {
                        found = true
                        break
                    }
                }
                if (!found) {
                    downloadState = -1
                    (ctx as AppCompatActivity).runOnUiThread {
                        // The redraw runs on the UI thread and is skipped if the fragment has been
                        // detached meanwhile, since it reads the binding and resources.
                        if (isAdded) updateDownloadButton()
                    }
                    return@launch
                }
            }
            (ctx as AppCompatActivity).runOnUiThread { if (isAdded) updateDownloadButton() }
        }
    }

    /**
     * The download button and download icon are always enabled or disabled together.
     */
    private fun setActionsEnabled(enabled: Boolean) {
        binding.downloadButton.isEnabled = enabled
        binding.downloadIcon.isEnabled = enabled
    }

    private fun bindPlaylist() {
        // Downloading is offered only when every item allows it
        if (contents.firstOrNull { it.isDownloadable == false } != null) {
            binding.downloadIcon.visibility = View.GONE
            binding.downloadButton.visibility = View.GONE
        } else {
            binding.downloadIcon.visibility = View.VISIBLE
            binding.downloadButton.visibility = View.VISIBLE
        }

        // If this playlist is already playing when it is bound, the play button is brought up to
        // date from the player's current content state, because no new player event may arrive to
        // do it.
        if (PlayerState.playingEntityId == playListId) {
            val contentState = AppUtils.findPlayerContext(ctx)?.getContentState(PlayerState.currentSource)
            if (contentState?.isPlaying == true) {
                sendToPlayerView(PlayerEvent("PLAY"))
            }
            if (contentState?.isLoading == true) {
                sendToPlayerView(PlayerEvent("SHOW_LOADER"))
            }
        }

        // A local image uri, when present, is used instead of loading the thumbnail and original
        // image urls.
        if (playList?.localImageUri != null) {
            binding.playlistImage.setImageURI(playList?.localImageUri)
        } else {
            ImageUtils.loadImage(
                binding.playlistImage,
                playList?.thumbnailUrl ?: "",
                originalUrl = playList?.image
            )
        }

        binding.playlistTitle.text = playList?.title
        binding.contentDuration.text = getString(
            R.string.content_duration,
            playList?.meta?.contentCount ?: 0,
            DateFormatter.formatDuration(playList?.meta?.totalDuration ?: 0L)
        )
        binding.followersCount.text = getString(
            R.string.no_of_followers,
            playList?.meta?.aggregations?.followers ?: 0
        )

        val playlistBy = getString(R.string.playlist_by, playList?.user?.displayName)
        val spannable = SpannableString(playlistBy)
        val nameColor = ContextCompat.getColor(ctx, R.color.dull_yellow)
        // The colour span covers the last N characters, where N is the display name's length, so
        // it works only while the formatted string ends with the name. For example, "Playlist by
        // Ana" is 15 characters and the name is 3, giving the span 12 to 15.
        spannable.setSpan(
            ForegroundColorSpan(nameColor),
            playlistBy.length - (playList?.user?.displayName?.length ?: 0),
            playlistBy.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val ownerClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // A user page opens only when the playlist has a user id and a non-null display
                // name that is not the one fixed name excluded here, compared ignoring case.
                if (!playList?.user?.id.isNullOrEmpty()) {
                    val displayName = playList?.user?.displayName
                    if (displayName != null && !displayName.equals("examplecast", ignoreCase = true)) {
                        EventBus.getDefault().post(
                            OpenIndexEvent(
                                "OPEN_USER_PAGE",
                                playList?.userId,
                                "Playlist_Page"
                            )
                        )
                    }
                }
            }

            // The underline and pressed-state drawing that ClickableSpan would add are removed, so
            // the name looks like plain coloured text.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.drawableState = null
            }
        }
        spannable.setSpan(
            ownerClickSpan,
            playlistBy.length - (playList?.user?.displayName?.length ?: 0),
            playlistBy.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The highlight colour of 0 keeps a tap from painting a highlight behind the span, and
        // LinkMovementMethod is what makes the span receive taps at all.
        binding.playlistBy.highlightColor = 0
        binding.playlistBy.movementMethod = LinkMovementMethod.getInstance()
        binding.playlistBy.text = spannable

        // The owner of the playlist gets the browse button, owner actions and a private label when
        // the playlist is not public; everyone else gets the follow section instead.
        if (playList?.userId == PrefUtils.getUser()?.id) {
            binding.browseButton.setOnClickListener { view: View -> onOwnerClick(view) }
            binding.followSection.visibility = View.GONE
            binding.ownerActions.visibility = View.VISIBLE
            binding.browseButton.visibility = View.VISIBLE
            binding.emptyMessage.text = getString(R.string.my_playlist_no_content_msg)
            if (playList?.isPublic == false) {
                binding.privateLabel.visibility = View.VISIBLE
            } else {
                binding.privateLabel.visibility = View.GONE
            }
        } else {
            binding.browseButton.visibility = View.GONE
            binding.ownerActions.visibility = View.GONE
            binding.followSection.visibility = View.VISIBLE
            binding.emptyMessage.text = getString(R.string.playlist_no_content_msg)
            binding.privateLabel.visibility = View.GONE
        }

        // followState is taken from the server's FOLLOW user action, matched ignoring case; with
        // no such action it falls back to 0.0, which is shown as not following.
        val followAction = playList?.meta?.userActions?.firstOrNull {
            it.action.equals(UserAction.FOLLOW.action, ignoreCase = true)
        }
        followState = followAction?.actionValue ?: 0.0
        updateFollowButton()
    }

    /**
     * State 3 shows downloaded in grey, 2 shows downloading in yellow, and any other value shows
     * the active download style; only that last case enables the controls, so a download cannot be
     * queued twice or repeated.
     */
    private fun  updateDownloadButton() {
        when (downloadState) {
            3 -> {
                binding.downloadButton.text =
                    getString(R.string.downloaded)
                binding.downloadButton.setTextColor(
                    ContextCompat.getColor(
                        ctx,
                        R.color.white50
                    )
                )
                binding.downloadButton.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.ic_download_grey, 0, 0
                )
                binding.downloadIcon.setImageResource(R.drawable.ic_download_grey)
                binding.downloadIcon.background = ContextCompat.getDrawable(
                    ctx, R.drawable.border_grey_radius_4dp
                )
                setActionsEnabled(false)
            }

            2 -> {
                binding.downloadButton.text =
                    getString(R.string.downloading)
                binding.downloadButton.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                binding.downloadButton.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.ic_download, 0, 0
                )
                binding.downloadIcon.setImageResource(R.drawable.ic_download_yellow)
                binding.downloadIcon.background = ContextCompat.getDrawable(
                    ctx, R.drawable.border_yellow_radius_4dp
                )
                setActionsEnabled(false)
            }

            else -> {
                binding.downloadButton.text =
                    getString(R.string.download)
                binding.downloadButton.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                binding.downloadButton.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.ic_download, 0, 0
                )
                binding.downloadIcon.setImageResource(R.drawable.ic_download)
                binding.downloadIcon.background = ContextCompat.getDrawable(
                    ctx, R.drawable.border_white_radius_4dp
                )
                setActionsEnabled(true)
            }
        }
        // The open menu receives the same state so its download option stays in step with this
        // screen.
        if (menuDialog != null && menuDialog!!.isVisible()) {
            menuDialog!!.setDownloadState(downloadState)
        }
    }

    /**
     * Does not change the played flag itself: it reads the flag already set on the content and
     * reports the matching event, for example markedAsPlayed true gives content_marked_as_played
     * and markedPlayed.
     */
    private fun toggleContentPlayed(content: Content) {
        val isMarkedAsPlayed = content.meta?.markedAsPlayed == true
        var event = ""
        var event_name = "markedUnplayed"
        if (isMarkedAsPlayed) {
            event = "content_marked_as_played"
            event_name = "markedPlayed"
        } else {
            event = "content_marked_as_unplayed"
        }
        // The row is found through indexOf and refreshed; a content that is not in this list is
        // still reported to analytics and the server below.
        val index = contents.indexOf(content)
        if (index != -1) {
            contents[index] = content
            adapter?.notifyItemChanged(index)
        }

        val timeElapsed = content.meta?.timeElapsed?.toInt()
        val eventPayload = Payload(
            timeElapsed,
            content.id,
            "content", content.catalog?.type, type,
            PrefUtils.getSessionId(),
            content.duration?.toInt(),
            catalogId = content.catalogId?:""
        )
        val eventPost = EventPost(event_name, eventPayload, content.id?:"")

        AnalyticsTracker.logPlaybackProgress(
            content.catalog?.type.toString(),
            content.id,
            content.catalog?.id,
            event,
            type,
            content.meta?.timeElapsed.toString(),
            content.duration.toString(),
            catalogTitle = content.catalog?.title?:""
        )


        // With a network the event is posted through the view model at once; without one it is
        // handed to markAsPlayed on an IO coroutine.
        if (NetworkUtils.isNetworkAvailable(ctx)) {
            viewModel().postEvent(eventPost)
        }else{
            CoroutineScope(Dispatchers.IO).launch(){
                markAsPlayed(eventPost)
            }
        }
    }

    /**
     * Sends a user action for this playlist and, on success, replaces the playlist's user actions
     * with the server's, then redraws the follow label from the server's FOLLOW value. A failed
     * request or an empty action list leaves the value that onFollowClick already set.
     */
    private fun postUserAction(action: String, actionValue: Double) {
        val user = PrefUtils.getUser()
        val mediaAction = MediaAction(action,actionValue, playListId, type, user?.id.toString(), type, null)
        val liveData = viewModel().getCommunity(mediaAction)
        liveData.observe(viewLifecycleOwner) { response ->
            if (response?.status == ResourceStatus.SUCCESS) {
                val community = response?.data
                if (community?.userActions?.isNotEmpty() == true) {
                    playList?.meta?.userActions = response?.data?.userActions
                    val userAction = playList?.meta?.userActions?.firstOrNull {
                        it.action.equals(
                            UserAction.FOLLOW.action,
                            ignoreCase = true
                        )
                    }
                    this.followState = userAction?.actionValue ?:0.0
                    updateFollowButton()
                }
            }
        }
    }

    /**
     * Only exactly 1.0 is drawn as following; 0.0 and any other value show the follow label and
     * icon.
     */
    private fun updateFollowButton() {
        if (followState == 1.0) {
            binding.followLabel.text = getString(R.string.following)
            binding.followLabel.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_following_tick,
                0,
                0,
                0
            )

        }else{
            binding.followLabel.text = getString(R.string.follow)
            binding.followLabel.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_follower_plus,
                0,
                0,
                0
            )
        }
    }

    private fun onBackClick(view: View?) {
        (ctx as AppCompatActivity).onBackPressed()
    }

    /**
     * The error view goes back to its loading layout and a fresh request is observed; earlier
     * observers remain attached to their own LiveData.
     */
    private fun retryLoad() {
        binding.errorView.showErrorLayout()
        observePlaylist()
    }

    private fun onFollowClick() {
        // Without a network, or when the user is not logged in, nothing changes and no request is
        // sent; a missing player activity means no login dialog is shown either.
        if (!NetworkUtils.isNetworkAvailable(ctx)){
            AppUtils.showSnackbarForActivity(ctx,(ctx as BasePlayerActivity).getString(R.string.this_action_requires_internet))
            return
        }

        if(!PrefUtils.isLoggedIn()){
            val playerActivity = AppUtils.findPlayerContext(ctx)
            if(playerActivity!=null)
                playerActivity.showLoginDialog(
                    extra = "playlist detail"
                )
            return
        }
        // Any positive value flips to 0.0 and anything else to 1.0; the label is redrawn before
        // the request, and postUserAction then applies the server's value if it returns one.
        if(followState>0)
            followState = 0.0
        else
            followState = 1.0

        var event = "playlist_unfollowed"
        if (followState==1.0) {
            event = "playlist_followed"
        }

        AnalyticsTracker.logPlaylistEvent(
            type,
            event,
            playList?.title?:"",
            playList?.id?:"",
            playList?.user?.displayName?:""
        )
       updateFollowButton()
        postUserAction(UserAction.FOLLOW.action, followState)
    }

    private fun onPlayClick(view: View?) {

        // The checks run in order: no network or autoplay enabled each stop here with a snackbar,
        // before any queue is touched.
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            AppUtils.showSnackbarForActivity(
                ctx,
                (ctx as BasePlayerActivity).getString(R.string.this_action_requires_internet))
            return
        }
        if (PlayerState.autoPlayEnabled) {
            AppUtils.showSnackbarForActivity(
                ctx,
                getString(R.string.playback_will_resume_after_ad))
            return
        }
        var currentPlayingContent: Content? = null
        for (content in contents) {
            if (content.id == PlayerState.currentSource) {
                currentPlayingContent = content
                break
            }
        }

        // When the player's entity is this playlist and its current item is in the list, the
        // button toggles playback of the existing queue instead of building a new one; the flag
        // passed to play and the logged event depend on whether the media service is playing.
        val samePlaylistReopened = PlayerState.playingEntityId == playListId && currentPlayingContent != null
        if (samePlaylistReopened) {
            val playerActivity = AppUtils.findPlayerContext(ctx)
            if (playerActivity != null && playerActivity.isMediaServicePlaying()) {
                PlayQueueBuilder.Builder().play(ctx, false)
                AnalyticsTracker.logPlaylistEvent(
                    type,
                    "playlist_play_clicked",
                    playList?.title?:"",
                    playList?.id?:"",
                    playList?.user?.displayName?:""
                )
            } else {
                PlayQueueBuilder.Builder().play(ctx, true)

                AnalyticsTracker.logPlaylistEvent(
                    type,
                    "playlist_pause_clicked",
                    playList?.title?:"",
                    playList?.id?:"",
                    playList?.user?.displayName?:""
                )

            }
        } else if (!contents.isEmpty()) {
            // A new queue uses the list returned by limitQueue; if that is empty the method
            // returns without setting the playing context.
            val limited = AppUtils.limitQueue(ctx, contents)
            if (limited.isEmpty()) return
            PlayQueueBuilder.Builder().setContents(limited).setSource("playlist").setQueueTitle(
                playList?.title ?: "Playlist"
            ).setExtraData(extraData).play(ctx)
        }
        // Reached after a toggle, after a new queue, and also when the list is empty, so the
        // playing context is set to this page and playlist in each of those cases.
        PlayerState.setPlayingContext(
            "PLAY_LIST_PAGE", playListId
        )
    }

    private fun onDownloadButtonClick() {

        // Without a network, or when the user is not logged in, the download state is not changed.
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            AppUtils.showSnackbarForActivity(
                ctx,
                ctx.getString(R.string.this_action_requires_internet)
            )
            return
        }

        if(!PrefUtils.isLoggedIn()){
            val loginDialogData = LoginDataProvider.getLoginDialogData("login-download")
            (ctx as HomeActivity).showLoginDialog(
                extra = "playlist detail",
                data = loginDialogData
            )
            return
        }
        // The state becomes downloading (2) even when the list is empty, which disables both
        // controls until a completion or a new check changes it.
        if (!contents.isEmpty()) episodeViewDownloadHelper.queueDownloads("Playlist_Detail")
        downloadState = 2
        updateDownloadButton()
    }

    private fun onDownloadIconClick() {
        // Routes the icon through the button's listener so both share one debounced download path.
        binding.downloadButton.performClick()
    }

    private fun onMenuClick(view: View?) {
        val currentPlaylist = playList
        if (currentPlaylist != null) {
            // The menu receives the current download state when it opens; later changes reach it
            // through updateDownloadButton while it is visible.
            menuDialog =
                PlaylistActionMenuFragment.newInstance(currentPlaylist, downloadState)
            menuDialog?.show(childFragmentManager, "menu")
        }
    }

    private fun onSearchClick(view: View?) {
        AnalyticsTracker.logSourceEvent(
            "",
            "search_bar_clicked",
            type
        )

        EventBus.getDefault().post(
            OpenIndexEvent(
                "OPEN_SEARCH_PAGE",
                pageSource = "Playlist_Page"
            )
        )
    }

    private fun onEditClick() {
        // Nothing happens before a playlist has loaded.
        val currentPlaylist = playList ?: return
        AnalyticsTracker.logPlaylistEvent(
            type,
            "playlist_edit",
            currentPlaylist.title?:"",
            playList?.id?:"",
            playList?.user?.displayName?:""
        )
        EditPlaylistActivity.start(ctx, currentPlaylist, "Playlist_Page")

        val bundle =Bundle()
        bundle.putString("screen_name", "Playlist_Edit")
        bundle.putString("previousScreen", "Playlist_Page")
        bundle.putString("playlistTitle", currentPlaylist.title?:"")
        bundle.putString("playlistId", currentPlaylist.id?:"")
        bundle.putString("playlistCreator", currentPlaylist.user?.userName?:"")
        AnalyticsTracker.logEventWithSession("screen_view", bundle)

    }

    private fun onShareClick(view: View?) {
        if (!NetworkUtils.isNetworkAvailable(ctx)){
            AppUtils.showSnackbarForActivity(ctx,(ctx as BasePlayerActivity).getString(R.string.this_action_requires_internet))
            return
        }
        // Without a network no share sheet opens; otherwise the sheet is kept so onDestroy can
        // dismiss it.
        shareDialog = ShareBottomSheet.newInstance(playList, false, null)
        shareDialog?.show(childFragmentManager, "share_dialog")
    }

    private fun onFollowIconClick(view: View) {
        // Forwards to the share button, so this icon runs the same network check and share sheet.
        binding.shareButton.performClick()
    }

    private fun onOwnerClick(view: View) {
        // Inside the home activity the home tab is selected; in any other activity the back action
        // runs; with no activity found nothing happens.
        val activity = AppUtils.findActivity(ctx)
        if (activity is HomeActivity) {
            activity.selectHomeTabWithDefaults()
        } else if (activity != null) activity.onBackPressed()
    }
}
