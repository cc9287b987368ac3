/*
 * Shows the expanded player screen for one queue item: artwork, channel and episode titles, a
 * follow button, a video surface or a square artwork card, and a banner ad. The item arrives as a
 * PLAYER_DATA argument and is read in onCreate. onViewCreated then wires click listeners, the ad
 * flow and the player-bus observers, and ends with bindPlayerData. bindPlayerData starts
 * view-model loads for episode content, the catalog community or the user profile, and each
 * successful load refreshes the follow state through updateFollowUi. A follow tap flips
 * followValue at once and submits a MediaAction through ActionHandler; EventBus code-130 events
 * merge follow changes back into community.
 */
package noice.app.exoplayer

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import noice.app.R
import noice.app.enums.UserAction
import noice.app.model.ExoNotificationData
import noice.app.model.ads.AdsResponse
import noice.app.model.user.User
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.modules.media.model.Share
import noice.app.modules.podcast.model.Content
import noice.app.player.models.PlayerEvent
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import unnamed.ActionEvent
import unnamed.ActionHandler
import unnamed.AdContainerView
import unnamed.AnalyticsTracker
import unnamed.AppUtils
import unnamed.BaseFragment
import unnamed.AppBus
import unnamed.QueueManager
import unnamed.EventTracker
import unnamed.FragmentPlayerDetailBinding
import unnamed.ImageUtils
import unnamed.LoginDataProvider
import unnamed.NetworkUtils
import unnamed.PermissionRequester
import unnamed.PlayerAnalytics
import unnamed.PlayerState
import unnamed.ResourceStatus
import unnamed.findViewOrNull
import unnamed.put

/**
 * Expects a PLAYER_DATA parcelable argument, as newInstance sets it; without it playerData stays
 * null and every loader below returns early.
 */
class PlayerDetailFragment : BaseFragment() {

    /**
     * Assigned in onAttach, so only methods running after attachment may read it.
     */
    lateinit var ctx: Context
    /**
     * Scoped to the host activity, so the same instance is shared with other fragments of that
     * activity.
     */
    private val viewModel: BasePlayerViewModel by activityViewModels()

    /**
     * Built in onCreate and only consulted when following a catalog on API 33 and above.
     */
    private var notificationPermission: PermissionRequester? = null
    private lateinit var binding: FragmentPlayerDetailBinding
    /**
     * Lets the no-connection error be logged once per failure streak; the recovery branch of
     * onPlayerEvent sets it back to true.
     */
    private var firstErrorReport = true
    /**
     * Read from the arguments, then changed in place by syncContentToPlayerData, loadContent and
     * loadUserProfile.
     */
    private var playerData: ExoNotificationData? = null
    private var content: Content? = null
    var user: User? = null
    private var communityMeta: Community? = null
    /**
     * Catalog follow state; updateFollowUi reads its userActions and onEvent patches them.
     */
    var community: Community? = null
    private lateinit var actionHandler: ActionHandler
    /**
     * 1.0 means followed and 0.0 not followed; the toggles test > 0, while updateFollowButton
     * shows the followed look only for exactly 1.0.
     */
    private var followValue = 0.0

    /**
     * Either "downloaded" or "streamed", set in onCreate and sent with the orientation analytics.
     */
    private var streamType = ""

    private var share: Share? = null

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33, which matches the version check
     * in toggleCatalogFollow.
     */
    private val permissions: ArrayList<String> = ArrayList(
        listOf("android.permission.POST_NOTIFICATIONS")
    )

    /**
     * Only the follow button is gated; each loader disables it first and enables it again on
     * success.
     */
    private fun setControlsEnabled(enabled: Boolean) {
        binding.followBtnPlayer.isEnabled = enabled
    }

    /**
     * When true, the next code-130 ActionEvent is dropped once and the flag is cleared; it is set
     * from outside this class.
     */
    var skipNextEvent = false

    //LOAD PODCAST INFO
    private fun loadCommunity() {
        // The button is disabled before the early return, so an item without a catalog id keeps it
        // disabled until another loader enables it.
        setControlsEnabled(false)
        if (playerData?.catalogId.isNullOrEmpty()) return

        val params = HashMap<String, String>()
        // For a logged-out user the id is null, and toString() turns it into the text "null",
        // which is what gets sent.
        params.put("userId", PrefUtils.getLoggedUser()?.id.toString())
        params.put("entityId", playerData?.catalogId.toString())
        params.put("entityType", "catalog")

        // Statuses other than SUCCESS are ignored, so after a failed load the follow button stays
        // disabled.
        viewModel.fetchCommunity(params).observe(viewLifecycleOwner) { resource ->
            if (resource.status == ResourceStatus.SUCCESS) {
                community = resource.data
                updateFollowUi(false)
                setControlsEnabled(true)
            }
        }
    }

    //LOAD EPISODE CONTENT
    private fun loadContent() {
        setControlsEnabled(false)
        if (playerData?.id.isNullOrEmpty() && playerData?.catalogId.isNullOrEmpty()) return
        // When only catalogId is present, an empty string is passed as the episode id.
        viewModel.fetchEpisodeContent(playerData?.id ?: "").observe(viewLifecycleOwner, {

            // A LOADING result with no cached body is skipped. A LOADING result that does carry
            // data is handled like SUCCESS, so this block can run twice for one load: once for
            // cached data and once for fresh data.
            if (it?.status == ResourceStatus.LOADING && it.data?.data == null) return@observe

            if ((it?.status == ResourceStatus.SUCCESS || it?.status == ResourceStatus.LOADING) && it.data?.data != null) {

                // content must be stored before syncContentToPlayerData, which compares its fields
                // with playerData.
                setCommunityMeta(it.data?.data?.meta)
                setContent(it.data?.data)

                syncContentToPlayerData()

                // Hands the loaded content to other EventBus subscribers under code 214; this
                // fragment's onEvent handles only 130 and 215.
                EventBus.getDefault().post(ActionEvent(content, 214))

                // Without a subtitle, both the content and the player item fall back to the
                // catalog image.
                if (content?.subTitle.isNullOrEmpty()) {
                    content?.image = content?.catalog?.image
                    playerData?.image = content?.catalog?.image
                }
                if (playerData?.entityType == "livestream") {
                    //Update Duration
                    playerData?.duration = content?.duration

                    if (!content?.users.isNullOrEmpty()) {
                        // Only the first listed user counts. Channel text, userId and title change
                        // only when that user differs, but the profile is reloaded whenever users
                        // is non-empty.
                        if (playerData?.userId != content?.users?.get(0)?.id) {
                            playerData?.userId = content?.users?.get(0)?.id
                            binding.txtChannelPlayer.text = content?.users?.get(0)?.userName ?: ""

                            playerData?.title = content?.users?.get(0)?.userName ?: ""
                        }

                        loadUserProfile()
                        viewModel.sendEventToUI(BasePlayerViewModel.Event.ResetEvent)
                    }
                } else {
                    // For other types the follow UI is refreshed and the button re-enabled here,
                    // whether or not loadCommunity has finished.
                    updateFollowUi(false)
                    setControlsEnabled(true)
                }
            }
        })
    }

    private fun getGenresText(): String {
        // Joins genre names with commas and trims only the outer whitespace, for example names A
        // and null give "A,"; a null genre list gives "".
        return playerData?.genres?.joinToString(",") { it.name ?: "" }?.trim() ?: ""
    }

    private fun loadUserProfile() {
        val params = java.util.HashMap<String, Any>()
        // The value is a JSON array text listing the entities to include in the profile response.
        params["includeEntities"] = "[\"userActions\",\"user\",\"live\"]"

        setControlsEnabled(false)
        // As in loadCommunity, the button stays disabled when there is no userId.
        if (playerData?.userId.isNullOrEmpty()) return

        viewModel.fetchUserProfile(
            playerData?.userId.toString(), params,
            playerData?.userId.toString()
        ).observe(viewLifecycleOwner, { resource ->
            if (resource?.status == ResourceStatus.SUCCESS) {
                user = resource.data?.data
                // The id from the response replaces the requested one, and submitFollowAction uses
                // it for user follows.
                playerData?.userId = user?.id
                updateFollowUi(false)
                setControlsEnabled(true)
                // Hides follow on the viewer's own profile; bindPlayerData also sets this
                // visibility, and whichever runs later wins.
                if (PrefUtils.isLoggedIn() && user?.id == PrefUtils.getLoggedUser()?.id) {
                    binding.followBtnPlayer.visibility = View.GONE
                } else {
                    binding.followBtnPlayer.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun bindArtwork() {
        // The compressed URL is loaded first and the raw image URL serves as the thumbnail
        // fallback.
        val compressedImageUrl = playerData?.getCompressedImageUrl() ?: ""
        val fallbackUrl = playerData?.image

        // Audio types show the audiobook layout with a background image and cover, and the square
        // cover is hidden; all other types use the square cover.
        if (AppUtils.isAudioType(playerData?.entityType)) {
            binding.coverImage.visibility = View.GONE
            //Background
            ImageUtils.loadUrlIntoImageView(
                compressedImageUrl,
                binding.coverBackgroundImage,
                R.drawable.ic_thumb_square
            )
            ImageUtils.loadUrlIntoView(
                imageView = binding.coverImageAudioBook, url = compressedImageUrl,
                placeHolder = R.drawable.ic_audiobook_default,
                thumbNailUrl = fallbackUrl
            )

            binding.audioBookLayout.visibility = View.VISIBLE
        } else {
            binding.audioBookLayout.visibility = View.GONE

            ImageUtils.loadUrlIntoView(
                imageView = binding.coverImage, url = compressedImageUrl,
                placeHolder = R.drawable.ic_thumb_square,
                thumbNailUrl = fallbackUrl
            )
            binding.coverImage.visibility = View.VISIBLE
        }

        // The background is reset to black right away and later replaced by the artwork's dominant
        // colour; black is also passed as the fallback colour.
        val playerActivity = AppUtils.findPlayerContext(ctx)
        val defaultColor = Color.BLACK
        playerActivity?.setPlayerBackground(defaultColor)

        val bitmapData = ImageUtils.loadBitmapWithPlaceholder(
            ctx = ctx,
            url = compressedImageUrl,
            placeHolder = R.drawable.ic_thumb_default,
            originalUrl = fallbackUrl
        )

        // Each bitmap emission runs a new colour extraction, and the player context is looked up
        // again inside the callback, so nothing is set if the host no longer resolves to one.
        bitmapData.observe(viewLifecycleOwner) { bitmap ->

            ImageUtils.getDominantColor(
                lifecycleOwner = viewLifecycleOwner,
                bitmap = bitmap,
                defaultColor = defaultColor,
                onColorParsed = { color -> AppUtils.findPlayerContext(ctx)?.setPlayerBackground(color) }
            )
        }
    }

    /**
     * Receives only the three modes registered in onViewCreated; any other event name falls
     * through every branch.
     */
    fun onPlayerEvent(e: PlayerEvent) {

        if (e.event == "RADIO_META_DATA") {
            val value = e.genericData.toString()
            if (value.isNotEmpty()) {
                binding.txtCurrent.visibility = View.VISIBLE
                // The text is the currently_playing_colon string, a space, then the event value.
                binding.txtCurrent.text = getString(R.string.currently_playing_colon) + " " + value
            } else {
                binding.txtCurrent.visibility = View.GONE
            }

        } else if ("PLAYER_ERROR_NO_INTERNET" == e.event) {
            // The no-internet event is handled only while PlayerState.offlineMode is set.
            if (PlayerState.offlineMode) {
                val position = binding.videoPlayerView.player?.currentPosition ?: 0L
                // Playback past one second counts as started: a position of 800 ms shows the error
                // layout, while 1500 ms keeps the video visible.
                val hasPlayed: Boolean = position > 1000
                val playerActivity = AppUtils.findPlayerContext(ctx)
                // The error layout appears only when no active media service is found and playback
                // has not passed that first second.
                if ((playerActivity == null || !playerActivity.isMediaServiceActive()) && !hasPlayed) {
                    binding.errorLayout.setVisibility(View.VISIBLE)
                    binding.videoPlayerView.setVisibility(View.GONE)
                    binding.squareCardView.visibility = View.GONE
                    //  Report
                    if (firstErrorReport) {
                        firstErrorReport = false

                        // The report is sent to AnalyticsTracker as error_encountered; the catalog
                        // id and title fall back to the nested catalog when the flat fields are
                        // null.
                        val params = Bundle()
                        params.put("errorType", "no connection")
                        params.put("errorName", "player")
                        params.put("errorMessage", e.event)
                        params.put("source", "expanded media player")
                        params.put("contentFormat", "video")
                        params.put("contentId", content?.id)
                        params.put("contentTitle", content?.title)
                        params.put("catalogId", content?.catalogId ?: content?.catalog?.id)
                        params.put("catalogTitle", content?.catalogTitle ?: content?.catalog?.title)
                        AnalyticsTracker.logEvent("error_encountered", params)

                    }

                } else {
                    // Playback is going on, so the video is shown again and the next failure may
                    // be reported.
                    binding.errorLayout.setVisibility(View.GONE)
                    binding.videoPlayerView.setVisibility(View.VISIBLE)
                    binding.squareCardView.visibility = View.GONE
                    firstErrorReport = true
                }
            }
        } else if ("ENABLE_FULL_SCREEN_MODE" == e.event) {
            // The event carries an item id; fullscreen opens only when it matches this item.
            if (e.genericData == playerData?.id) {
                openFullscreen()
            }
        }
    }

    /**
     * EventBus calls this on the main thread, and only between onCreateView and onDestroyView,
     * where the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: ActionEvent) {
        if (e.code == 130) {
            if (skipNextEvent) {
                skipNextEvent = false
                return
            }

            // Code 130 is expected to carry a MediaAction; any other payload makes this cast
            // throw.
            val action: MediaAction = e.data as MediaAction
            // Actions for other catalogs are ignored.
            if (action.entityId != playerData?.catalogId) return
            // The action name is matched without regard to case.
            val follow = community?.userActions?.firstOrNull { it.action.equals(UserAction.FOLLOW.action, true) }
            if (follow != null) {
                follow.actionValue = action.actionValue
                // Writes the same object back at its own index; when userActions is null, the safe
                // calls make both steps no-ops.
                val index = community?.userActions?.indexOf(follow)
                community?.userActions?.set(index ?: 0, follow)
            } else {
                // With no follow entry yet, the incoming action is appended so updateFollowUi
                // finds it.
                community?.userActions?.add(action)
            }
            skipNextEvent = false
            updateFollowUi(false)
        } else if (e.code == 215) {
            // Code 215 carries a stream-type string; this local hides the streamType field, which
            // is left unchanged.
            var streamType = e.data as String
            setupPlayer(streamType)
        }
    }

    private fun setupPlayer(streamType: String) {

        // The view is detached from any player before the mode is chosen.
        binding.videoPlayerView.player = null
        // Any value other than STREAM_TYPE_VIDEO is treated as audio.
        if (streamType == "STREAM_TYPE_VIDEO") {
            binding.videoPlayerView.hideController()
            binding.videoPlayerView.visibility = View.VISIBLE
            binding.squareCardView.visibility = View.GONE
            val playerActivity = AppUtils.findPlayerContext(ctx)
            playerActivity?.attachStyledPlayer(binding.videoPlayerView)
            // When the CDN config is missing this defaults to true, and the ad frame is then left
            // as it was.
            val isBannerAdOnVideoPlayerVisible =
                PrefUtils.getCdnConfig()?.bannerAdOnVideoPlayer ?: true
            if (!isBannerAdOnVideoPlayerVisible) {
                binding.frameAdView.visibility = View.GONE
            }
        } else {
            // Audio mode shows the artwork card and the ad frame and turns keep-screen-on off.
            binding.squareCardView.visibility = View.VISIBLE
            binding.videoPlayerView.visibility = View.GONE
            binding.videoPlayerView.player = null
            binding.videoPlayerView.keepScreenOn = false
            binding.errorLayout.visibility = View.GONE
            binding.frameAdView.visibility = View.VISIBLE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BundleCompat gives the typed Parcelable lookup on all API levels; with no arguments
        // playerData stays null.
        playerData = with(AppUtils) {
            arguments?.let { BundleCompat.getParcelable(it, "PLAYER_DATA", ExoNotificationData::class.java) }
        }
        // A null isDownloaded counts as streamed.
        streamType = if (playerData?.isDownloaded == true) "downloaded" else "streamed"
        notificationPermission = PermissionRequester(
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
        binding = FragmentPlayerDetailBinding.inflate(inflater, container, false)
        // Registration pairs with unregister in onDestroyView; EventBus throws if the same
        // subscriber is registered twice, so the pair must stay balanced.
        EventBus.getDefault().register(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * openFullscreen detaches the inline view from the player, so in offlineMode it is attached
     * again here on return.
     */
    override fun onResume() {
        super.onResume()
        if (PlayerState.offlineMode) {
            val playerActivity = AppUtils.findPlayerContext(ctx)
            playerActivity?.attachStyledPlayer(binding.videoPlayerView)
            binding.videoPlayerView.keepScreenOn = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Must run before bindPlayerData, because it creates the actionHandler that
        // submitFollowAction uses.
        setupClickListeners()

        // Collected on the fragment's lifecycleScope; each emission stores the ad response and
        // container pair and reattaches the ad.
        lifecycleScope.launch {
            viewModel.adResponseSharedFlow.collectLatest { response ->
                adsResponse = response?.first
                adContainer = response?.second
                attachAdView()
            }
        }

        // The three modes are passed to onPlayerEvent while the view lifecycle is active.
        AppBus.playerBus().observeModes(
            viewLifecycleOwner,
            listOf(
                "RADIO_META_DATA",
                "PLAYER_ERROR_NO_INTERNET",
                "ENABLE_FULL_SCREEN_MODE"
            )
        ) {
            onPlayerEvent(it)
        }

        // Every player-bus event reaches this block, with the fragment itself as lifecycle owner.
        AppBus.playerBus().observeAll(this@PlayerDetailFragment) { event ->
            val action = event.event
            // In offlineMode, END_LOADER restores the video, but only if the error layout was
            // showing.
            if (action == "END_LOADER" && PlayerState.offlineMode) {
                if (binding.errorLayout.visibility == View.VISIBLE) {
                    binding.errorLayout.visibility = View.GONE
                    binding.squareCardView.visibility = View.GONE
                    binding.videoPlayerView.visibility = View.VISIBLE
                }
            }

            if (event.exoData?.showVideo == true && PlayerState.offlineMode) {
                // The screen is kept on for video in offlineMode except after PAUSE_END_LOADER;
                // every other case turns it off.
                binding.videoPlayerView.keepScreenOn = action != "PAUSE_END_LOADER"
            } else {
                binding.videoPlayerView.keepScreenOn = false
            }

            // Block screenshots while premium video is shown
            if (event.exoData?.showVideo == true && PlayerState.offlineMode && event.exoData?.isPremium == true) {
                val playerActivity = AppUtils.findPlayerContext(ctx)
                playerActivity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            } else {
                val playerActivity = AppUtils.findPlayerContext(ctx)
                playerActivity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
        // Runs last, once the listeners and the ad flow are set up.
        bindPlayerData()
    }

    /**
     * Picks the follow source: community when the item has playable video, the user profile for
     * livestreams, otherwise community with a follower count. When sync is true and the item is
     * not followable, only the VIP badge is refreshed; the calls shown here all pass false.
     */
    fun updateFollowUi(sync: Boolean = false) {
        if (isFollowable()) {
            val follow = community?.userActions?.firstOrNull { it.action.equals(UserAction.FOLLOW.action, true) }
            followValue = follow?.actionValue ?: 0.0
            updateFollowButton()
            binding.followCount.visibility = View.GONE
        } else if (!sync) {
            if (playerData?.entityType == "livestream") {
                val userFollow = user?.meta?.userActions?.firstOrNull { it.action.equals(UserAction.FOLLOW.action, true) }
                followValue = userFollow?.actionValue ?: 0.0
                updateFollowButton()
                binding.followCount.visibility = View.GONE
            } else {
                binding.followCount.visibility = View.VISIBLE
                // A missing follower count shows as 0.
                binding.followCount.text = AppUtils.formatCount(community?.aggregations?.followers ?: 0)
                val follow = community?.userActions?.firstOrNull { it.action.equals(UserAction.FOLLOW.action, true) }
                followValue = follow?.actionValue ?: 0.0
                updateFollowButton()
            }
            // Hides the now-playing line on every non-followable path.
            binding.txtCurrent.visibility = View.GONE
        }

        if (content?.isPremium == true) {
            binding.vipBadge.visibility = View.VISIBLE
            // A non-empty earlyAccessFinishDate shows the early-access badge instead of the VIP
            // badge.
            if (!content?.earlyAccessFinishDate.isNullOrEmpty()) {
                binding.vipBadge.setImageResource(R.drawable.early_access_badge_big)
            } else {
                binding.vipBadge.setImageResource(R.drawable.ic_vip_badge)
            }
        } else {
            binding.vipBadge.visibility = View.GONE
        }
    }

    private fun setContent(content: Content?) {
        this.content = content
    }

    private fun bindPlayerData() {
        share = null
        // Content is loaded only when hasPlayableVideo returns false; a null result skips it.
        if (playerData != null && playerData?.hasPlayableVideo() == false) {
            loadContent()
            binding.titlePlayer.isSelected = true
        }

        if (playerData?.entityType == "livestream") {
            binding.txtChannelPlayer.text = playerData?.title ?: ""
            if (playerData?.userId == PrefUtils.getLoggedUser()?.id) {
                binding.followBtnPlayer.visibility = View.GONE
            } else {
                binding.followBtnPlayer.visibility = View.VISIBLE
            }
            binding.squareCardView.visibility = View.GONE
        } else {
            binding.followBtnPlayer.visibility = View.VISIBLE
            if (!playerData?.title.isNullOrEmpty()) {
                // The test uses the title length, but the cut applies to the formatted by_channel
                // text: a 30-character title gives the first 25 characters of that text plus
                // "...".
                if (playerData?.title?.length!! > 25) {
                    binding.txtChannelPlayer.text =
                        getString(R.string.by_channel, playerData?.title ?: "")
                            .substring(0, 25) + "..."
                } else {
                    binding.txtChannelPlayer.text =
                        getString(R.string.by_channel, playerData?.title ?: "")
                }
            }
            binding.titlePlayer.text = playerData?.subTitle ?: ""
            binding.squareCardView.visibility = View.VISIBLE
        }

        // Both are hidden first; setupPlayer then shows whichever the mode needs.
        binding.errorLayout.visibility = View.GONE
        binding.videoPlayerView.visibility = View.GONE

        bindArtwork()

        // Livestreams take their follow state from the user profile, loaded through loadContent.
        if (playerData?.entityType != "livestream") {
            loadCommunity()
        }

        // PlayerState.offlineMode picks the video layout; otherwise the audio layout is used.
        if (PlayerState.offlineMode) {
            setupPlayer("STREAM_TYPE_VIDEO")
        } else {
            setupPlayer("STREAM_TYPE_AUDIO")
        }
    }

    private fun setupClickListeners() {
        actionHandler = ActionHandler(viewModel, this)

        (binding.videoPlayerView.findViewOrNull(R.id.fullscreen) as ImageButton?)?.setOnClickListener {
            openFullscreen()
        }
        binding.txtChannelPlayer.setOnClickListener {
            // Routes by entity type. Livestreams open the user page by userName, which is null
            // until the profile loads, and all other types pass catalogId. The source is the type
            // plus "_Media_Player", for example "radio_Media_Player".
            when (playerData?.entityType) {
                "radio" -> EventBus.getDefault().post(
                    OpenIndexEvent(
                        "OPEN_RADIO_PAGE",
                        playerData?.catalogId,
                        playerData?.entityType + "_Media_Player"
                    )
                )
                "audiobook" -> EventBus.getDefault().post(
                    OpenIndexEvent(
                        "OPEN_AUDIO_BOOK_PAGE",
                        playerData?.catalogId,
                        playerData?.entityType + "_Media_Player"
                    )
                )
                "audioseries" -> EventBus.getDefault().post(
                    OpenIndexEvent(
                        "OPEN_AUDIO_SERIES_PAGE",
                        playerData?.catalogId,
                        playerData?.entityType + "_Media_Player"
                    )
                )
                "livestream" -> EventBus.getDefault().post(
                    OpenIndexEvent(
                        "OPEN_USER_PAGE_WITH_USER_NAME",
                        user?.userName,
                        playerData?.entityType + "_Media_Player"
                    )
                )
                else -> EventBus.getDefault().post(
                    OpenIndexEvent(
                        "OPEN_CATALOG_PAGE",
                        playerData?.catalogId,
                        playerData?.entityType + "_Media_Player"
                    )
                )
            }
        }
        binding.followBtnPlayer.setOnClickListener {
            // The checks run in order: connectivity first, then login, and only then the toggle.
            if (!NetworkUtils.isConnected(ctx)) {
                AppUtils.showSnackBar(binding, getString(R.string.this_action_requires_internet))
                return@setOnClickListener
            }
            if (playerData?.entityType == "livestream") {
                if (!PrefUtils.isLoggedIn()) {
                    // Each follow kind opens the login dialog with its own source key.
                    val data = LoginDataProvider.getLoginDialogData("login-on-follow-artist")
                    viewModel.sendEventToUI(BasePlayerViewModel.Event.ShowLoginDialogEvent(data))
                    return@setOnClickListener
                }
                toggleUserFollow()
            } else {
                if (!PrefUtils.isLoggedIn()) {
                    val data = LoginDataProvider.getLoginDialogData("login-on-subscribe-catalog")
                    viewModel.sendEventToUI(BasePlayerViewModel.Event.ShowLoginDialogEvent(data))
                    return@setOnClickListener
                }
                toggleCatalogFollow()
            }
        }
    }

    private fun isFollowable(): Boolean {
        // A null item or a null result counts as not followable.
        return playerData?.hasPlayableVideo() ?: false
    }

    private fun openFullscreen() {
        // Works as a one-shot guard: launching sets it to true, and the next call only clears it
        // and returns without launching.
        if(PlayerState.skipIntroEnabled) {
            PlayerState.skipIntroEnabled = false
        } else {
            val networkType = NetworkUtils.getNetworkType(ctx)
            val elapsedTime = AppUtils.millisToSeconds(binding.videoPlayerView.player?.currentPosition)

            // Same mode rule as setupPlayer: offlineMode reports video, otherwise audio.
            val contentFormat =
                if (PlayerState.offlineMode) "video" else "audio"

            val playerActivity = AppUtils.findPlayerContext(ctx)

            val playbackDuration = AppUtils.millisToSeconds(playerActivity?.playbackPosition)

            // Initialize JSONObject to store event data
            val eventProperties = JSONObject()

            // The same properties go to two trackers, as JSON here and as a Bundle below with
            // camelCase keys, so the two key sets must be kept in step.
            with(PlayerAnalytics) {
                eventProperties.putJsonValue("orientation to", "landscape")
                eventProperties.putJsonValue("content id", playerData?.id)
                eventProperties.putJsonValue("content title", playerData?.subTitle)
                eventProperties.putJsonValue("content duration", playerData?.duration)
                eventProperties.putJsonValue("vertical", playerData?.entityType)
                eventProperties.putJsonValue("network type", networkType)
                eventProperties.putJsonValue("elapsed time", elapsedTime)
                eventProperties.putJsonValue("catalog id", playerData?.catalogId)
                eventProperties.putJsonValue("catalog title", playerData?.title)
                eventProperties.putJsonValue("catalog source", playerData?.source)
                eventProperties.putJsonValue("stream type", streamType)
                eventProperties.putJsonValue("duration played", playbackDuration)
                eventProperties.putJsonValue(
                    "content format",
                    contentFormat
                )
                _trackJson("change orientation", eventProperties)
            }

            val props = Bundle()
            props.put("orientationTo", "landscape")
            props.put("contentId", playerData?.id)
            props.put("contentTitle", playerData?.subTitle)
            props.put("contentDuration", playerData?.duration)
            props.put("entitySubType", playerData?.entityType)
            props.put("networkType", networkType)
            props.put("elapsedTime", elapsedTime)
            props.put("catalogId", playerData?.catalogId)
            props.put("catalogTitle", playerData?.title)
            props.put("catalogSource", playerData?.source)
            props.put("streamType", streamType)
            props.put("durationPlayed", playbackDuration)
            props.put("contentFormat", contentFormat)
            AnalyticsTracker.logEvent("change_orientation", props)
            // The inline view is detached before the fullscreen activity starts, and onResume
            // attaches it again.
            PlayerState.skipIntroEnabled = true
            binding.videoPlayerView.player = null
            FullscreenPlayerActivity.start(
                ctx,
                playerData
            )
        }
    }

    private fun toggleCatalogFollow() {
        // Flips the state: 1.0 becomes 0.0, 0.0 becomes 1.0, and any positive value counts as
        // followed.
        val newValue = if (followValue > 0) 0.0 else 1.0

        // CHECK NOTIFICATION PERMISSION OFF
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && newValue == 1.0
            && notificationPermission?.allPermissionsGranted() == false
        ) {
            // Only following is blocked, and only on API 33+ without the permission; the state is
            // left as it was, so the user must tap again after granting it.
            notificationPermission?.requestNextPermission()
            return
        }

        // The UI is updated before the request is submitted.
        followValue = newValue
        updateFollowButton()

        var action = "catalog_unfollowed"
        var trackAction = "catalog unfollowed"
        if ((if (newValue == 0.0) false else true)) {
            action = "catalog_followed"
            trackAction = "catalog followed"
        }

        // The same Bundle contents are sent to PlayerAnalytics and to EventTracker.
        PlayerAnalytics.trackBundle(trackAction, Bundle().apply {
            putString("vertical", playerData?.entityType ?: "")
            putString("catalog title", playerData?.title ?: "")
            putString("catalog id", playerData?.catalogId ?: "")
            putStringArrayList("genre", ArrayList(playerData?.genres?.map { it.name ?: "" } ?: emptyList()))
            putString("catalog source", playerData?.source ?: "")
            putString("image url", playerData?.image ?: "")
            putString("content id", playerData?.id ?: "")
        })

        EventTracker.trackBundleEvent(ctx, trackAction, Bundle().apply {
            putString("vertical", playerData?.entityType ?: "")
            putString("catalog title", playerData?.title ?: "")
            putString("catalog id", playerData?.catalogId ?: "")
            putStringArrayList("genre", ArrayList(playerData?.genres?.map { it.name ?: "" } ?: emptyList()))
            putString("catalog source", playerData?.source ?: "")
            putString("image url", playerData?.image ?: "")
            putString("content id", playerData?.id ?: "")
        })

        // Each type adjusts its own running counter by +1 on follow and -1 on unfollow.
        when {
            playerData?.entityType == "audiobook" -> {
                if (newValue == 1.0) {
                    PlayerAnalytics.trackIntEvent("total audiobook collection", 1)
                } else {
                    PlayerAnalytics.trackIntEvent("total audiobook collection", -1)
                }
            }
            playerData?.entityType == "radio" -> {
                if (newValue == 1.0) {
                    PlayerAnalytics.trackIntEvent("total radio favorited", 1)
                } else {
                    PlayerAnalytics.trackIntEvent("total radio favorited", -1)
                }
            }
            else -> {
                if (newValue == 1.0) {
                    PlayerAnalytics.trackIntEvent("total podcast catalog followed", 1)
                } else {
                    PlayerAnalytics.trackIntEvent("total podcast catalog followed", -1)
                }
            }
        }

        AnalyticsTracker.logCatalogView(
            playerData?.entityType ?: "",
            action,
            playerData?.catalogId,
            playerData?.title ?: "",
            "media_player"
        )

        // The extra radio-favorited event is sent only for items with playable video, with catalog
        // fields taken from the loaded content.
        if (isFollowable()) {
            PlayerAnalytics.trackBundle("radio favorited", Bundle().apply {
                putString("radio title", content?.catalogTitle ?: content?.catalog?.title ?: "")
                putString("radio id", content?.catalogId ?: content?.catalog?.id ?: "")
            })
            EventTracker.trackBundleEvent(ctx, "radio favorited", Bundle().apply {
                putString("radio title", content?.catalogTitle ?: content?.catalog?.title ?: "")
                putString("radio id", content?.catalogId ?: content?.catalog?.id ?: "")
            })
        }

        submitFollowAction(
            UserAction.FOLLOW.action,
            newValue,
            "catalog"
        )
    }


    private fun toggleUserFollow() {
        // Same flip as toggleCatalogFollow, but with no permission check and no analytics.
        val newValue: Double = if (followValue > 0) 0.0 else {
            1.0
        }
        followValue = newValue
        updateFollowButton()
        submitFollowAction(
            action = UserAction.FOLLOW.action,
            newValue = newValue,
            entityType = "user"
        )
    }

    /**
     * Comes from the view model's ad flow together with adsResponse.
     */
    var adContainer: AdContainerView? = null

    fun attachAdView() {
        // A View can have only one parent, so the container is removed from its old parent before
        // it is added again.
        if (adContainer?.parent != null) {
            (adContainer?.parent as ViewGroup).removeView(adContainer)
        }
        // When ads are disabled the container stays detached; a null flag counts as enabled.
        if (playerData?.displayAdsEnabled == false) return
        // adsResponse and adContainer come from the view model's ad flow; without a container
        // there is nothing to add.
        if (adsResponse != null && adContainer != null) {
            adContainer?.loadBannerAd(
                adsResponse?.config?.adSize,
                adsResponse?.config?.adId,
                binding.frameAdView,
                getGenresText(),
                playerData?.entityType ?: ""
            )
            binding.frameAdView.visibility = View.VISIBLE
            binding.frameAdView.addView(adContainer)
        }
    }

    var adsResponse: AdsResponse? = null

    private fun submitFollowAction(action: String, newValue: Double, entityType: String) {
        // The target id depends on the kind: catalogId for catalog, userId for user, and the item
        // id otherwise.
        val entityId: String? = if (entityType == "catalog") {
            playerData?.catalogId
        } else if (entityType == "user") {
            playerData?.userId
        } else {
            playerData?.id
        }

        // Catalogs use the item's entity type as subtype, users use "user", and anything else
        // falls back to the entity type.
        val entitySubType: String =
                if (entityType == "catalog") playerData?.entityType
                        ?: ""
                else if (entityType == "user") {
                    "user"
                } else playerData?.entityType ?: ""

        val loggedUser = PrefUtils.isLoggedIn()
        // The acting id is the logged-in user's id, or the guest id when logged out.
        val actionArray = if (loggedUser) {
            MediaAction(
                action, newValue, entityId, entityType,
                PrefUtils.getLoggedUser()?.id.toString(),
                entitySubType, null
            )
        } else {
            MediaAction(
                action, newValue, entityId, entityType,
                PrefUtils.getGuestId(), entitySubType, null
            )
        }

        AnalyticsTracker.logContentStart(
            entitySubType,
            entityId,
            "",
            action,
            "podcast_media_player"
        )
        // The listener is given the kind, this fragment and the submitted action.
        actionHandler.submit(
            actionArray, CommunityActionListener(
                entityType, this@PlayerDetailFragment, actionArray, action
            )
        )
    }

    fun setCommunityMeta(community: Community?) {
        communityMeta = community
    }

    /**
     * Copies six access and video fields from content into playerData. Only when at least one
     * differs is the queue item replaced and ResetMediaData sent; for example a changed videoUrl
     * alone triggers one replacement, while an identical reload sends nothing.
     */
    private fun syncContentToPlayerData() {
        var changed = false
        if (playerData?.isVideoPremium != content?.isVideoPremium) {
            playerData?.isVideoPremium = content?.isVideoPremium
            changed = true
        }
        if (playerData?.hasVideoAccess != content?.hasVideoAccess) {
            playerData?.hasVideoAccess = content?.hasVideoAccess
            changed = true
        }
        if (playerData?.showVideo != content?.showVideo) {
            playerData?.showVideo = content?.showVideo
            changed = true
        }
        if (playerData?.videoUrl != content?.videoUrl) {
            playerData?.videoUrl = content?.videoUrl
            changed = true
        }
        if (playerData?.isPremium != content?.isPremium) {
            playerData?.isPremium = content?.isPremium
            changed = true
        }
        if (playerData?.hasPurchased != content?.hasPurchased) {
            playerData?.hasPurchased = content?.hasPurchased
            changed = true
        }

        if (changed) {
            playerData?.let { QueueManager.replaceItem(it) }

            viewModel.sendEventToUI(BasePlayerViewModel.Event.ResetMediaData(playerData))
        }
    }

    private fun updateFollowButton() {
        // Only exactly 1.0 counts as followed. Labels depend on type: radio shows favorite,
        // audiobook shows save, and others show subscribe; livestream keeps follow_text_color in
        // both states.
        if (followValue == 1.0) {
            when (playerData?.entityType) {
                "radio" -> {
                    binding.followBtnPlayer.isSelected = true
                    binding.followBtnPlayer.text = getString(R.string.favorited)
                    binding.followBtnPlayer.setTextColor(ContextCompat.getColor(ctx, R.color.neutral_grey))
                }
                "audiobook" -> {
                    binding.followBtnPlayer.isSelected = true
                    binding.followBtnPlayer.text = getString(R.string.saved)
                    binding.followBtnPlayer.setTextColor(ContextCompat.getColor(ctx, R.color.neutral_grey))
                }
                "livestream" -> {
                    binding.followBtnPlayer.isSelected = true
                    binding.followBtnPlayer.text = getString(R.string.subscribed)
                    binding.followBtnPlayer.setTextColor(ContextCompat.getColor(ctx, R.color.follow_text_color))
                }
                else -> {
                    binding.followBtnPlayer.isSelected = true
                    binding.followBtnPlayer.text = getString(R.string.subscribed)
                    binding.followBtnPlayer.setTextColor(ContextCompat.getColor(ctx, R.color.neutral_grey))
                }
            }
        } else {
            when (playerData?.entityType) {
                "radio" -> {
                    binding.followBtnPlayer.isSelected = false
                    binding.followBtnPlayer.text = getString(R.string.favorite)
                    binding.followBtnPlayer.setTextColor(ContextCompat.getColor(ctx, R.color.dull_white))
                }
                "audiobook" -> {
                    binding.followBtnPlayer.isSelected = false
                    binding.followBtnPlayer.text = getString(R.string.save)
                    binding.followBtnPlayer.setTextColor(ContextCompat.getColor(ctx, R.color.dull_white))
                }
                "livestream" -> {
                    binding.followBtnPlayer.isSelected = false
                    binding.followBtnPlayer.text = getString(R.string.subscribe)
                    binding.followBtnPlayer.setTextColor(ContextCompat.getColor(ctx, R.color.follow_text_color))
                }
                else -> {
                    binding.followBtnPlayer.isSelected = false
                    binding.followBtnPlayer.text = getString(R.string.subscribe)
                    binding.followBtnPlayer.setTextColor(ContextCompat.getColor(ctx, R.color.dull_white))
                }
            }
        }
    }

    companion object {

        /**
         * Stores the item under PLAYER_DATA, the key onCreate reads; a null item is allowed and
         * leaves playerData null.
         */
        fun newInstance(playerData: ExoNotificationData?): PlayerDetailFragment {
            val frag = PlayerDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable("PLAYER_DATA", playerData)
            frag.arguments = bundle
            return frag
        }
    }
}
