/*
 * Builds and drives an episode detail screen. newInstance packs the episode id, two source
 * strings, a direct-play flag and optional extra data into the fragment arguments. initViews then
 * wires the buttons, three list adapters, the app bar offset listener and two event-bus
 * subscriptions onto the view binding. Player state reaches the screen through onPlayerEvent, fed
 * by the media button, refreshPlayState and the player event stream. initViews reads the lateinit
 * ctx and binding, so both must be assigned first, and its subscriptions use viewLifecycleOwner,
 * so it must run after the view exists.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import noice.app.R
import noice.app.enums.UserAction
import noice.app.exoplayer.ExoPlayerDownloadTracker
import noice.app.model.ExoNotificationData
import noice.app.model.ExtraData
import noice.app.model.user.User
import noice.app.modules.chat.model.PinComment
import noice.app.modules.coins.model.SubscriptionPackage
import noice.app.modules.podcast.model.Comment
import noice.app.modules.podcast.model.Content
import noice.app.utils.PrefUtils

class EpisodeDetailFragment : BaseFragment7(), AppBarLayout.OnOffsetChangedListener {
    companion object {
        /**
         * The fragment is built with no constructor arguments and gets all its inputs through the
         * arguments Bundle. A null extraData is stored as a null parcelable under its key rather
         * than being left out.
         */
        fun newInstance(
            episodeId: String,
            source: String,
            pageSource: String,
            playContentDirectly: Boolean,
            extraData: ExtraData?
        ): EpisodeDetailFragment {
            return EpisodeDetailFragment()
                .apply {
                    arguments = Bundle().apply {
                        putString("EPISODE_ID", episodeId)
                        putString("SOURCE", source)
                        putString("PAGE_SOURCE", pageSource)
                        putBoolean("PLAY_CONTENT_DIRECTLY", playContentDirectly)
                        putParcelable("EXTRA_DATA", extraData)
                    }
                }
        }
    }

    /**
     * Starts empty, and the media button, the event subscriptions and refreshPlayState all compare
     * ids against it, so those checks only match the intended episode once it holds the real id.
     */
    private var episodeId = ""
    private var extraData: ExtraData? = null
    private var pinComment: PinComment? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, and
     * initViews, the click handlers and refreshPlayState all use it.
     */
    private lateinit var ctx: Context
    private lateinit var binding: PodcastDetailBinding
    private var commentSheet: CommentSheet? = null
    private var content: Content? = null
    /**
     * initViews hands this list instance to UserListAdapter, so assigning a new list to the field
     * afterwards would not reach that adapter. The comments list below is passed to CommentAdapter
     * the same way.
     */
    private var users: ArrayList<User> = arrayListOf()

    private var episodeAdapter: EpisodeListAdapter? = null
    private var tagAdapter: TagAdapter? = null
    private var creatorAdapter: UserListAdapter? = null
    private var downloadListener: ExoPlayerDownloadTracker.DownloadCallback? = null
    private var commentAdapter: CommentAdapter? = null

    private var isExpanded: Boolean = false

    private var playContentDirectly: Boolean = false
    private var comments: ArrayList<Comment> = arrayListOf()

    private var followingChannel = false
    private var notificationData: ExoNotificationData? = null
    private var downloadState = 0

    fun initViews() {
        binding.apply {
            scrollContainer.k(TouchInterceptListener())
            // The source label is built from content at the moment of this call, for example a
            // catalog type of podcast gives podcast_Episode_Page.
            episodeAdapter = EpisodeListAdapter("${content?.catalog?.type}_Episode_Page")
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
            // A horizontal manager lays the creators out in a single scrolling row, spaced by the
            // same dp8 pixel gap used for the episode list.
            creatorList.recyclerView.layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
            creatorList.recyclerView.addItemDecoration(
                SpacingItemDecoration(ctx.resources.getDimensionPixelSize(R.dimen.dp8))
            )

            creatorAdapter =
                UserListAdapter(users, "CREATOR_VIEW", CreatorClickListener(), "Podcast_Episode_Page")
            creatorList.recyclerView.adapter = creatorAdapter

            // The listener dispatches on an integer action type, and any type not listed in the
            // when does nothing.
            commentAdapter = CommentAdapter(commentRecyclerView, comments, null, content, object : ModerationEventListener<Comment> {
                override fun onItemAction(data: Comment, type: Int) {
                    when (type) {
                        // the comment's author
                        195 -> {
                            data.user?.let {
                                applyTitle(it.id ?: "")
                            }
                        }
                        // the comment itself, needs a connection
                        102 -> {
                            data.id?.let {
                                // Without a connection only the snackbar is shown and
                                // applySubtitle is not called.
                                if (NetworkUtils.isConnected(ctx)) {
                                    applySubtitle(it)
                                } else {
                                    AppUtils.showSnackBar(binding, ctx.getString(R.string.this_action_requires_internet))
                                }
                            }
                        }
                        // Like and dislike share one path into updateComment, differing only in
                        // the action value they pass.
                        142 -> updateComment(UserAction.LIKE.action, data, true)
                        143 -> updateComment(UserAction.DISLIKE.action, data, true)
                        // Both types go to one method, which receives the type to tell pinning
                        // from unpinning.
                        203, 204 -> pinOrUnpinComment(data, type)
                    }
                }
            }, ctx)
            binding.commentRecyclerView.adapter = commentAdapter
            // With no item animator, rows updated after a like, dislike or pin redraw in place
            // without the default change animation.
            binding.commentRecyclerView.itemAnimator = null

            shareButton.setOnClickListener {
                onShareClicked(it)
            }
            // The fragment itself implements AppBarLayout.OnOffsetChangedListener, so collapse
            // offsets of the app bar are delivered to it.
            appBarLayout.addOnOffsetChangedListener(this@EpisodeDetailFragment)
            fadeView(txtToolbarTitle, 0, 4)
            collapsingToolbar.setCollapsedTitleGravity(Gravity.START)

            errorView.setOnReturnClick {
                onRefreshClicked()
            }

            // The current user is read twice, once for each image URL, and a null user leaves both
            // URLs null so the profile placeholder drawable applies.
            ImageUtils.loadImage(
                imgUserProfile,
                PrefUtils.getUser()?.smallImage,
                true,
                R.drawable.ic_user_profile,
                PrefUtils.getUser()?.originalImage
            )

            resetLayout.setOnClickListener(RunnableClickListener({ onResetClicked() }, "episode_page"))
            closeButton.setOnClickListener {
                onCloseClicked(it)
            }
            followButton.setOnClickListener {
                onFollowClicked(it)
            }
            showEpisodesButton.setOnClickListener {
                onShowEpisodesClicked(it)
            }
            // The checks run in a fixed order: an ad playing stops here, premium content returns
            // without starting playback, and only then is the playing queue item compared with
            // this episode.
            mediaButton.setOnSingleClickListener {
                content?.let {
                    if (PlayerState.isAdPlaying()) {
                        AppUtils.showToast(ctx, ctx.getString(R.string.playback_will_resume_after_ad))
                        return@setOnSingleClickListener
                    }

                    // A logged-out user gets the login dialog. A logged-in user gets the content
                    // sheet, which is only opened when bottomSheet is null or not added, so a
                    // second sheet is not stacked on one already showing.
                    if (it.isPremium) {
                        if (PrefUtils.isLoggedIn().not()) {
                            val loginDialogData = LoginDialogProvider.getDialogData("login-on-vip-content")
                            AppUtils.getPlayerActivity(ctx)?.showLoginDialog(loginDialogData = loginDialogData)
                        } else if (bottomSheet?.isAdded != true) {
                            bottomSheet = ContentNavigator.showContentSheet(
                                childFragmentManager,
                                it,
                                "CONTENT_PAGE"
                            )
                        }
                        return@setOnSingleClickListener
                    }

                    // If this episode is the queue's current item, a tap toggles playback. When
                    // the player activity is missing, isPlaying() == true is false, so the else
                    // branch emits PLAY and asks to resume.
                    if (PlayerQueue.getPlayingItem()?.id == episodeId) {
                        if (AppUtils.getPlayerActivity(ctx)?.isPlaying() == true) {
                            PlayQueueBuilder.Builder()
                                .togglePlayback(ctx, false)
                        } else {
                            onPlayerEvent(getPlayerEvent("PLAY"))
                            PlayQueueBuilder.Builder().togglePlayback(ctx, true)
                        }
                    } else {
                        // Any other state starts a fresh queue holding only this content, tracked
                        // as a primary play click, with autoplay and a limit of 20.
                        onPlayerEvent(getPlayerEvent("PLAY"))
                        PlayerState.trackPlayClick("CONTENT_PAGE", episodeId, "primary_play_button")
                        PlayQueueBuilder.Builder()
                            .setContents(listOf(it))
                            .setSource("episode_page")
                            .setExtraData(extraData)
                            .setAutoPlay(true)
                            .setLimit(20)
                            .setCatalogTitle(content?.catalog?.title ?: "")
                            .play(ctx)
                    }
                }
            }
            markPlayedText.setOnClickListener(RunnableClickListener({ toggleMarkedAsPlayed() }, true))

            loginButton.setOnClickListener {
                onLoginClicked(it)
            }

            // Logged once per initViews call using content as it is at that moment, with null ids
            // and titles replaced by empty strings.
            AnalyticsTracker.logEvent(
                content?.type,
                "content_page_opened",
                content?.id ?: "",
                content?.title ?: "",
                entitySource = content?.catalog?.source ?: "",
                entityScreen = content?.catalog?.id ?: "",
                parentScreen = content?.catalog?.title ?: "",
                parentId = content?.id ?: "",
                extra = extraData
            )

            EventBus.playerEvents().subscribe(viewLifecycleOwner) {
                onPlayerEvent(it)
                // Every player event goes to onPlayerEvent. A pause-end event that carries
                // progress for this episode also stores the parsed progress as elapsed time before
                // the played state is refreshed.
                if (it.eventName == "PAUSE_END_LOADER" && it.progress != null) {
                    if (it.notificationData?.id == episodeId) {
                        // If content or its community is null, the safe calls skip this
                        // assignment, but refreshPlayedState still runs.
                        content?.community?.timeElapsed = AppUtils.parseLong(it.progress)
                        refreshPlayedState()
                    }
                }
            }

            EventBus.appEvents().subscribe(viewLifecycleOwner) {
                when (it) {
                    is Content -> {
                        if (it.id == episodeId) {
                            AppUtils.showIconSnackBar(
                                root.rootView,
                                null,
                                getString(R.string.open_content2),
                                R.drawable.ic_tick_green_success
                            )
                            updateFollowState(true)
                        }
                    }
                    is SubscriptionPackage ->  updateFollowState(true)
                }
            }
        }
    }


    /**
     * Asks the player activity for this episode's state and replays it as events. It emits PLAY
     * when playing, and otherwise PAUSE_END_LOADER, which also covers a missing activity or state.
     * A separate check then emits SHOW_LOADER when loading, so a state that is loading but not
     * playing produces PAUSE_END_LOADER followed by SHOW_LOADER, in that order.
     */
    fun refreshPlayState() {
        val playState = AppUtils.getPlayerActivity(ctx)?.getPlayState(episodeId)
        when {
            playState?.isPlaying() == true -> onPlayerEvent(getPlayerEvent("PLAY"))
            else -> onPlayerEvent(getPlayerEvent("PAUSE_END_LOADER"))
        }
        when {
            playState?.isLoading() == true -> onPlayerEvent(getPlayerEvent("SHOW_LOADER"))
        }
    }

}
