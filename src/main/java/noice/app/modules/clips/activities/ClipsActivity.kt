/*
 * Plays the clips of one home segment in a vertical pager, with a single player queue and a row of
 * progress bars that follow the pager pages. fetchSegments loads the segment and applySegments
 * builds homeContents and the bars, loads the player queue and jumps to the requested clip. After
 * that, swipes, the next and previous buttons and the player's automatic transitions all move
 * viewPagerPagePosition, which indexes homeContents, progressBars and the player queue alike.
 * suppressPageEvents marks pager moves the code makes itself, so onPageSelected does not log or
 * seek a second time. Listening time, pauses and closes go to several analytics sinks and to the
 * backend event API, and finishing returns the clip list as the activity result.
 */
package noice.app.modules.clips.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.appsflyer.AppsFlyerLib
import com.google.android.exoplayer2.Player
import java.util.Locale
import kotlin.math.max
import noice.app.BaseApplication
import noice.app.R
import noice.app.model.user.preference.ClipPreferences
import noice.app.model.user.preference.Preference
import noice.app.model.user.preference.PreferenceData
import noice.app.modules.clips.service.PortableExoPlayer
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.dashboard.viewmodel.DashboardViewModel
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.model.EventPost
import noice.app.modules.podcast.model.Payload
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityClipsBinding
import unnamed.PlayerState
import unnamed.AnalyticsTracker
import unnamed.AppUtils
import unnamed.ClipFragment
import unnamed.ClipProgressView
import unnamed.ClipsDialog
import unnamed.ConfirmationDialog
import unnamed.ContentDialog
import unnamed.AppBus
import unnamed.EventMessage
import unnamed.EventTracker
import unnamed.HomeContentAdapter2
import unnamed.ItemClickListener
import unnamed.ModerationEventListener
import unnamed.LoginDialogProvider
import unnamed.PlayQueueBuilder
import unnamed.NetworkUtils
import unnamed.MediaContentMapper
import unnamed.PlayerAnalytics
import unnamed.PlaylistPickerDialog
import unnamed.QueueManager
import unnamed.ResourceStatus

/**
 * The activity is passed twice to PortableExoPlayer in initViews. Its Player.Listener callbacks
 * below drive auto-advance, the loader and the progress bars.
 */
class ClipsActivity : ClipsInjectActivity(), Player.Listener {
    private val viewModel: DashboardViewModel by viewModels()
    lateinit var binding: ActivityClipsBinding
    private lateinit var clipFragmentPagerAdapter: HomeContentAdapter2
    private lateinit var portableExoPlayer: PortableExoPlayer
    /**
     * Holds one bar per entry of homeContents, in the same order, so a clip's index also selects
     * its bar. addProgressBars rebuilds it whenever applySegments replaces the list.
     */
    private var progressBars: MutableList<ClipProgressView> = mutableListOf()
    /**
     * Holds only clips that have inner content, sorted so that unplayed ones come first.
     * finishScreenWithEvent returns this list as the "result" extra, including any markedAsPlayed
     * flags set while the screen was open.
     */
    val homeContents = arrayListOf<HomeContent>()
    private var segmentId = ""
    private var clipId = ""
    /**
     * The episode-page and play-episode actions set this to false after logging their own "clip
     * player closed" bundle. finishScreenWithEvent, which onDestroy also calls, then skips its
     * generic close event.
     */
    var analyticsEnabled = true
    /**
     * Index of the clip named by CLIP_ID after sorting, or 0 when it is not found. A value of 0
     * also turns off skip counting, and getClipsPlayedCount then uses the page position instead.
     */
    private var clickedPosition = 0
    /**
     * Set to true just before the code itself changes the pager page. The next onPageSelected then
     * skips the swipe branches (logging, saving progress, seeking) and clears the flag.
     */
    private var suppressPageEvents = false

    /**
     * Index of the current clip. It can reach homeContents.size after the last clip ends or when
     * next is pressed on the last clip, which is why most methods check it against the size before
     * indexing.
     */
    private var viewPagerPagePosition = 0
    /**
     * Player position in seconds from which elapsed listening is measured. saveProgress resets it
     * to 0, and then to the current position only when its resetPosition argument is true.
     */
    private var lastPosition: Long = 0
    /**
     * Duration in seconds of the current clip. It is taken from the player when playback becomes
     * ready and in saveProgress calls with updateDuration.
     */
    private var clipDuration = 0
    /**
     * Tells onPlayerStateChanged that the next READY state is a resume, so the bar continues
     * instead of restarting. Page changes clear it, so a newly selected clip starts its bar from
     * zero.
     */
    private var wasPaused = false
    /**
     * Pages moved past clickedPosition in each direction. getClipsPlayedCount adds them when the
     * screen opened on a clip other than the first.
     */
    private var forwardSkipCount = 0
    private var backwardSkipCount = 0
    private var retryCount = 0
    private var playlistDialog: PlaylistPickerDialog? = null
    /**
     * Lets finishScreenWithEvent run only once, although the close buttons, auto-finish and
     * onDestroy can all call it.
     */
    private var screenFinished = false


    companion object {
        /**
         * Opens the screen through the caller's result launcher, so the caller receives the
         * updated clip list that finishScreenWithEvent sets as the result.
         */
        fun start(
            ctx: Context,
            id: String,
            clipId: String,
            activityResultLauncher: ActivityResultLauncher<Intent>
        ) {
            val intent = Intent(ctx, ClipsActivity::class.java)
            intent.putExtra("SEGMENT_ID", id)
            intent.putExtra("CLIP_ID", clipId)
            activityResultLauncher.launch(intent)

            // Posts the same message that sendHideEvent posts, right after the launch.
            EventBus.getDefault().post(EventMessage(false, 165))
        }
    }

    //region Lifecycle

    override fun onCreate(bundle: Bundle?) {
        // Binding is inflated and set before anything touches views. readIntentExtras must run
        // before fetchSegments, which reads segmentId. initViews must also run before it, because
        // applySegments uses the pager adapter and the player that initViews creates.
        super.onCreate(bundle)
        binding = ActivityClipsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventBus.getDefault().register(this)

        readIntentExtras()
        initViews()
        subscribeMainPlayerEvents()

        val preferences = PrefUtils.getPreferenceData()
        // The intro counts as seen if either the stored server preference or the local forever
        // flag says so. A missing preference object counts as not seen.
        val seenOnDevice = preferences?.preference?.clip?.clipsIntroSeen == true

        if (!seenOnDevice && !PrefUtils.isClipsIntroSeenForever()) {
            // launchWhenResumed waits until the activity is resumed before showing the dialog, so
            // the fragment transaction is not committed while the activity is still starting.
            lifecycleScope.launchWhenResumed {
                ClipsDialog.create().show(supportFragmentManager, "ClipsDialog")
            }
        }
        binding.errorView.setShimmer(R.layout.shimmer_clips)
        fetchSegments()
        // Keeps the display on while clips play. onDestroy clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()
        // pausePlayer saves progress and logs "clip listening ended", so leaving the screen in any
        // way records the listening time up to that point.
        pausePlayer()
    }

    override fun onDestroy() {
        // Dismisses the playlist picker only when the activity is destroyed without finishing,
        // such as on a configuration change.
        if (!isFinishing) {
            playlistDialog?.dismiss()
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        // This runs on every destroy, including ones already started by finishScreenWithEvent. In
        // that case finishScreenWithEvent returns without producing anything again.
        finishScreenWithEvent()
    }

    override fun onBackPressed() {
        // With clips loaded, a back press logs clip_closed for the current clip and finishes with
        // a result. With no clips, the default back handling runs and no result is set here.
        if (homeContents.isNotEmpty()) {
            val content = homeContents[viewPagerPagePosition]
            logContentEvent(
                "clip_closed", content, portableExoPlayer.positionSeconds, getClipsPlayedCount()
            )
            finishScreenWithEvent()
        } else {
            super.onBackPressed()
        }
    }
    //endregion

    //region Subscribers

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        when (event.code) {
            166 -> {
                // Marks the intro as seen both locally and in the server preferences, so later
                // openings skip ClipsDialog in onCreate.
                PrefUtils.setClipsIntroSeen(true)
                val data = PreferenceData(Preference(ClipPreferences(true)))
                viewModel.savePreferences(data).observe(this@ClipsActivity) { }
            }

            168 -> {
                // Logs from the state before the toggle: a playing clip is about to pause, so
                // clip_paused and the media-minutes event are sent; otherwise clip_resumed is
                // sent. The index check skips logging once the position has run past the last
                // clip.
                if (viewPagerPagePosition < homeContents.size) {
                    if (portableExoPlayer.isPlaying) {
                        logContentEvent(
                            "clip_paused", homeContents[viewPagerPagePosition],
                            portableExoPlayer.positionSeconds
                        )
                        trackPlaybackMinutes(homeContents[viewPagerPagePosition])
                    } else {
                        logContentEvent(
                            "clip_resumed", homeContents[viewPagerPagePosition],
                            portableExoPlayer.positionSeconds
                        )
                    }
                }

                togglePlayback()
            }

            185 -> {
                // The event carries the HomeContent that was picked. The close and play-clicked
                // events are logged only when it is found in homeContents through HomeContent's
                // equals.
                val content = event.data as HomeContent
                val indexInAllClips = homeContents.indexOf(content)
                if (indexInAllClips != -1) {
                    val homeContent = homeContents[indexInAllClips]
                    logContentEvent(
                        "clip_closed", homeContent,
                        portableExoPlayer.positionSeconds, getClipsPlayedCount()
                    )
                    val inner = homeContents[indexInAllClips].content
                    AnalyticsTracker.logContentPlayClicked(
                        "content_play_clicked",
                        contentTitle = inner?.title,
                        contentId = inner?.id,
                        podcastTitle = inner?.channel?.title,
                        podcastId = inner?.channel?.id
                    )
                }

                val selectedValue = content.content
                // Only a clip with inner content releases the player and closes the screen. A clip
                // without it leaves the screen open after any logging above.
                if (selectedValue != null) {
                    AnalyticsTracker.logContentSelected(selectedValue)
                    portableExoPlayer.onDestroy()
                    finish()
                }
            }
        }
    }
    //endregion

    //region Views Initialization

    private fun initViews() {
        // Shows the outcome of adding to the manual queue: true gives a toast and false gives the
        // queue-full dialog. Events with any other data type are ignored.
        AppBus.playerBus().observeModes(
            this, listOf(
                "ADD_TO_MANUAL_QUEUE"
            )
        ) {
            if (it.eventType == "ADD_TO_MANUAL_QUEUE" && it.data != null && it.data is Boolean) {
                showQueueMessage(it.data)
            }
        }

        // The player is created here, once per activity instance. setupPager and loadPlayerQueue
        // depend on it existing before fetchSegments delivers data.
        portableExoPlayer = PortableExoPlayer(this, this)
        portableExoPlayer.attachPlayer(null, this, false)

        // The content card reports its actions as numeric codes in the position argument. Each
        // branch below handles one card action for the given Content.
        binding.contentCard.setClickListener(object : ModerationEventListener<Content> {
            override fun onClick(data: Content, position: Int) {
                when (position) {
                    // This action needs a signed-in user: a signed-out user gets the login dialog
                    // and playback pauses, and a signed-in user sees nothing happen here.
                    135 -> {
                        if (!PrefUtils.isLoggedIn()) {
                            this@ClipsActivity.showLoginDialog()
                            pausePlayer()
                        }
                    }

                    162 -> {
                        // Premium or signed-out users with no stored playlist name are sent to the
                        // login dialog and nothing is queued. Every other case queues the content.
                        if (PrefUtils.isPremium() || !PrefUtils.isLoggedIn()) {
                            if (PrefUtils.getPlaylistName().isNullOrEmpty()) {
                                this@ClipsActivity.showLoginDialog()
                                return
                            }
                        }
                        queueContent(data)
                    }

                    155 -> {
                        // Logs clip_closed for the current clip before leaving for the episode
                        // page. The range check matters because the position can equal the list
                        // size.
                        if (homeContents.isNotEmpty() && viewPagerPagePosition < homeContents.size) {
                            logContentEvent(
                                "clip_closed", homeContents[viewPagerPagePosition],
                                portableExoPlayer.positionSeconds, getClipsPlayedCount()
                            )
                        }

                        val channel = data.channel
                        AnalyticsTracker.logPodcastPageClicked(
                            channel?.type,
                            "podcast_page_clicked", data.id ?: "", data.title ?: "",
                            catalogId = channel?.id ?: "",
                            catalogTitle = channel?.title ?: "",
                            entityId = data.id ?: ""
                        )

                        val closeDetails = Bundle()
                        closeDetails.putString("no. of clips played", getClipsPlayedCount().toString())
                        closeDetails.putString("close trigger", "view episode page")
                        PlayerAnalytics.trackBundle("clip player closed", closeDetails)
                        EventTracker.trackBundleEvent(this@ClipsActivity, "clip player closed", Bundle(closeDetails))

                        // The close bundle was logged just above, so the generic close event in
                        // finishScreenWithEvent is switched off before finish triggers onDestroy.
                        analyticsEnabled = false
                        EventBus.getDefault()
                            .post(OpenIndexEvent("OPEN_CONTENT_PAGE", data.id, ""))
                        finish()
                    }

                    158 -> {
                        // While an ad plays, the episode cannot start. The user gets a snackbar
                        // and the screen stays open.
                        if (PlayerState.isAdPlaying) {
                            AppUtils.showSnackbarForActivity(
                                this@ClipsActivity, getString(
                                    R.string.playback_will_resume_after_ad
                                )
                            )
                            return
                        }

                        if (homeContents.isNotEmpty()) {
                            logContentEvent(
                                "clip_closed", homeContents[viewPagerPagePosition],
                                portableExoPlayer.positionSeconds, getClipsPlayedCount()
                            )

                            val inner =
                                homeContents[viewPagerPagePosition].content
                            AnalyticsTracker.logContentPlayClicked(
                                "content_play_clicked",
                                contentTitle = inner?.title,
                                contentId = inner?.id,
                                podcastTitle = inner?.channel?.title,
                                podcastId = inner?.channel?.id
                            )
                        }

                        val stats = Bundle()
                        stats.putString("no. of clips played", getClipsPlayedCount().toString())
                        stats.putString("close trigger", "play episode")
                        PlayerAnalytics.trackBundle("clip player closed", stats)
                        EventTracker.trackBundleEvent(this@ClipsActivity, "clip player closed", Bundle(stats))

                        analyticsEnabled = false
                        AnalyticsTracker.logContentSelected(data)

                        // Releases the clip player before finishing, ahead of the episode being
                        // opened from the selected content.
                        portableExoPlayer.onDestroy()
                        finish()
                    }

                    163 -> {
                        // Signed-out users get the login dialog for the playlist context and
                        // playback pauses. Signed-in users get the playlist picker.
                        if (!PrefUtils.isLoggedIn()) {
                            val loginDialogData = LoginDialogProvider.getLoginDialogData("login-on-playlist")
                            this@ClipsActivity.showLoginDialog(data = loginDialogData)
                            pausePlayer()
                        } else {
                            showPlaylistDialog(data)
                        }
                    }
                }
            }
        })

        // Each button forwards to its handler below. The retry action on the error view fetches
        // the segment again.
        binding.closeButton.setOnClickListener { onCloseClicked(it) }
        binding.menuButton.setOnClickListener { onMenuClicked(it) }
        binding.previousButton.setOnClickListener { onPreviousClicked(it) }
        binding.nextButton.setOnClickListener { onNextClicked(it) }
        binding.playButton.setOnClickListener { onResumeClicked(it) }
        binding.errorView.setOnReturnClick { onRetryClicked() }
        setupPager()
    }

    private fun setupPager() {
        // The adapter holds a reference to homeContents itself, so applySegments changes the list
        // in place and then calls notifyDataSetChanged.
        clipFragmentPagerAdapter = HomeContentAdapter2(this, homeContents)
        binding.pager.adapter = clipFragmentPagerAdapter
        // Keeps one page on each side alive. getFragmentAt can then find a neighbour's
        // ClipFragment when the player is moved to it.
        binding.pager.offscreenPageLimit = 1
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // A user swipe forward logs clip_next for the clip being left with its position,
                // sends a pause event for the time listened, and logs clip_played for the new
                // clip. The player then seeks to the new page. For example, swiping from page 2 to
                // page 3 logs clip_next for clip 2 and clip_played for clip 3, then seeks the
                // queue to item 3.
                if (position > viewPagerPagePosition && !suppressPageEvents) {
                    if (viewPagerPagePosition < homeContents.size) {
                        logContentEvent(
                            "clip_next", homeContents[viewPagerPagePosition],
                            portableExoPlayer.positionSeconds
                        )

                        saveProgress(
                            portableExoPlayer.positionSeconds - lastPosition, false, false
                        )
                        // Minutes are rounded to two decimals through a formatted string, for
                        // example 90 s gives 1.50. The string always uses a decimal point, so
                        // toFloatOrNull can parse it.
                        val elapsedMinutes = (portableExoPlayer.positionSeconds - lastPosition).toFloat() / 60
                        PlayerAnalytics.trackFloatEvent(
                            "total clips listening time",
                            String.format(Locale.US, "%.2f", elapsedMinutes).toFloatOrNull()
                        )
                        logContentEvent("clip_played", homeContents[position], data = false)
                    }

                    sendHideEvent()
                    portableExoPlayer.seekToItem(position)
                    if (clickedPosition != 0) countForwardSkip(position)
                } else if (position < viewPagerPagePosition && !suppressPageEvents) {
                    if (viewPagerPagePosition < homeContents.size) {
                        logContentEvent(
                            "clip_previous", homeContents[viewPagerPagePosition],
                            portableExoPlayer.positionSeconds
                        )

                        saveProgress(
                            portableExoPlayer.positionSeconds - lastPosition, false, false
                        )
                        val elapsedMinutes = (portableExoPlayer.positionSeconds - lastPosition).toFloat() / 60
                        PlayerAnalytics.trackFloatEvent(
                            "total clips listening time",
                            String.format(Locale.US, "%.2f", elapsedMinutes).toFloatOrNull()
                        )
                        logContentEvent("clip_played", homeContents[position], data = false)
                    }
                    sendHideEvent()
                    portableExoPlayer.seekToItem(position)
                    if (clickedPosition != 0) countBackwardSkip(position)
                }
                // Everything from here runs for every page change, whether from a user swipe or
                // from the code. It updates the position, binds the card, redraws the bars, starts
                // playback and switches between the video and audio view.
                suppressPageEvents = false
                viewPagerPagePosition = position
                wasPaused = false
                bindContent(homeContents[position])
                updateProgressBars()
                resumePlayer()
                setVideoVisibility(homeContents[position].isPlaying == true)
            }
        })
    }

    private fun loadPlayerQueue() {
        // applySegments keeps only clips with content in homeContents, so player indices and
        // pager indices line up.
        val queue = homeContents.mapNotNull { clip ->
            val content = clip.content
            if (content != null) {
                // Changes the shared Content objects. Clips flagged isPlaying get their video URL,
                // the same flag setVideoVisibility uses to show the video view, and all others get
                // their audio URL and the clip image.
                content.url =
                    if (clip.isPlaying == true) clip.videoUrl else clip.url
                content.image = clip.image
                MediaContentMapper.contentToNotificationData(
                    content,
                    entityType = "content",
                    pageSource = "clip",
                    preloadOnly = true
                )
            } else {
                null
            }
        }

        if (queue.isNotEmpty()) {
            // Starts the queue at clickedPosition, which matches the page applySegments moves the
            // pager to. An empty queue loads nothing.
            portableExoPlayer.loadPlaylist(queue, clickedPosition)
        }
    }


    private fun subscribeMainPlayerEvents() {
        // Pauses the clips when the player bus reports PLAY_SHOW_LOADER, so the clip audio stops
        // when that event is seen.
        AppBus.playerBus().observeAll(this) { event ->
            if (event.eventType == "PLAY_SHOW_LOADER") {
                pausePlayer()
            }
        }
    }

    private fun setVideoVisibility(show: Boolean) {
        val fragment = getFragmentAt(viewPagerPagePosition) as? ClipFragment
        // With show false, the second argument is true. A missing fragment passes a null view and
        // hides nothing.
        portableExoPlayer.attachToView(fragment?.playerView, !show)
        fragment?.setVisibility(show)
        // The retry repeats every 200 ms until the fragment exists or the activity is destroyed.
        if (fragment == null && !isDestroyed) {
            // The pager may not have created the page's fragment yet, so try again shortly.
            Handler(Looper.getMainLooper())
                .postDelayed({ setVideoVisibility(show) }, 200L)
        }
    }
    //endregion

    //region Player Event Listeners

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo, reason: Int
    ) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        // Only automatic transitions are handled here, when the player moves to the next queue
        // item by itself. Seeks made by the buttons and swipes come through their own handlers.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            if (viewPagerPagePosition < homeContents.size) {
                // The finished clip is logged as heard in full: its duration is the stream
                // progress and the percentage is fixed at 100.
                logContentEvent(
                    "clip_next", homeContents[viewPagerPagePosition],
                    homeContents[viewPagerPagePosition].duration
                )

                // Elapsed time is the clip duration minus the baseline. For example, a 30 s clip
                // resumed at second 10 sends 20, and the duration is refreshed first.
                saveProgress(clipDuration - lastPosition, true, false)
                val endedContent = homeContents[viewPagerPagePosition]
                val eventDetails = Bundle()
                eventDetails.putString("clip title", endedContent.title ?: "")
                eventDetails.putString("clip id", endedContent.id)
                eventDetails.putString("clip duration", endedContent.duration.toString())
                eventDetails.putString("catalog title", endedContent.content?.channel?.title ?: "")
                eventDetails.putString("content title", endedContent.content?.title ?: "")
                eventDetails.putString("catalog id", endedContent.content?.channel?.id ?: "")
                eventDetails.putString("content id", endedContent.content?.id ?: "")
                eventDetails.putString("catalog source", endedContent.content?.source ?: "")
                eventDetails.putString("vertical", endedContent.content?.channel?.type ?: "")

                val genreNames = endedContent.genres?.map { it.name ?: "" } ?: ArrayList()
                eventDetails.putStringArrayList("genre", ArrayList(genreNames))

                eventDetails.putString("duration played", endedContent.duration.toString())
                eventDetails.putString("percentage listened", "100")
                eventDetails.putString("network type", NetworkUtils.networkType(this))
                PlayerAnalytics.trackBundle("clip listening ended", eventDetails)
                EventTracker.trackClipListened(this, "clip listening ended", endedContent)


                if (viewPagerPagePosition + 1 < homeContents.size) {
                    logContentEvent("clip_played", homeContents[viewPagerPagePosition + 1], data = false)
                }

                // The scroll made by syncPagerState below must not run the swipe branch of
                // onPageSelected again. That branch would log a second time and seek the player,
                // which has already advanced.
                suppressPageEvents = true
            }

            // After the last clip this makes the position equal the list size, and syncPagerState
            // then finishes the screen instead of scrolling.
            viewPagerPagePosition++
            syncPagerState(1)

            if (viewPagerPagePosition < homeContents.size) {
                progressBars[viewPagerPagePosition].startProgress(portableExoPlayer.durationSeconds)
                // countForwardSkip changes the count only past clickedPosition. When
                // clickedPosition is 0, getClipsPlayedCount ignores the counts anyway.
                countForwardSkip(viewPagerPagePosition)
            }
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // The loader shows only while buffering, and any other state hides it.
        binding.loader.visibility = if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
        // When the last clip reaches the end, the screen closes by itself and reports
        // "automatically closed".
        if (playbackState == Player.STATE_ENDED && viewPagerPagePosition == homeContents.size - 1) {
            finishScreenWithEvent(true)
            return
        }

        // Handles the READY state only when playback is meant to run. After a pause, the baseline
        // moves to the current position and the bar continues. Otherwise, for example on a new
        // clip, the bar restarts with the player's duration.
        if (playWhenReady && playbackState == Player.STATE_READY) {
            clipDuration = portableExoPlayer.durationSeconds
            if (wasPaused) {
                wasPaused = false
                lastPosition = portableExoPlayer.positionSeconds
                progressBars[viewPagerPagePosition].onResumed()
            } else if (viewPagerPagePosition < homeContents.size) {
                progressBars[viewPagerPagePosition].startProgress(portableExoPlayer.durationSeconds)
            }
        }
    }
    //endregion

    //region Actions

    private fun syncPagerState(action: Int) {
        // Action 0 follows a step back and action 1 a step forward. Both move the pager to
        // viewPagerPagePosition, whose onPageSelected then binds the clip and resumes playback. A
        // forward step past the end finishes the screen instead.
        sendHideEvent()
        if (action == 0) {
            if (viewPagerPagePosition >= 0) syncCurrentPage()
        } else if (action == 1) {
            if (viewPagerPagePosition < homeContents.size) scrollToCurrentPage()
            else finishScreenWithEvent()
        }
    }

    private fun updateProgressBars() {
        // Fills the bars before the current clip and empties those after it. For example, with 5
        // bars at position 2, bars 0 and 1 are full, bars 3 and 4 are empty, and bar 2 is reset to
        // 0 to be animated when playback is ready. The position must be a valid bar index.
        if (viewPagerPagePosition != 0) {
            for (i in 0..max(0, viewPagerPagePosition - 1)) {
                progressBars[i].setProgress(100)
                progressBars[i].stopAnimation()
            }
        }
        if (viewPagerPagePosition != progressBars.size - 1) {
            for (i in viewPagerPagePosition + 1 until progressBars.size) {
                progressBars[i].setProgress(0)
                progressBars[i].stopAnimation()
            }
        }
        if (progressBars.isNotEmpty()) {
            progressBars[viewPagerPagePosition].setProgress(0)
        }
    }

    private fun addProgressBars() {
        // Adds one bar per clip, in list order, to both progressBars and the container. That keeps
        // bar indices in line with clip indices.
        for (i in homeContents.indices) {
            val progressBar = ClipProgressView(this)
            progressBars.add(progressBar)
            binding.progressContainer.addView(progressBar)
        }
    }

    private fun scrollToCurrentPage() {
        binding.pager.currentItem = viewPagerPagePosition
    }

    private fun syncCurrentPage() {
        binding.pager.currentItem = viewPagerPagePosition
    }

    private fun togglePlayback() {
        // Decides on the player's current state. pausePlayer already sets wasPaused; setting it
        // here again keeps the resume path in onPlayerStateChanged.
        if (portableExoPlayer.isPlaying) {
            pausePlayer()
            wasPaused = true
        } else {
            sendHideEvent()
            resumePlayer()
        }
    }

    private fun pausePlayer() {
        // Does nothing once the position has run past the last clip.
        if (viewPagerPagePosition < homeContents.size) {
            wasPaused = true
            progressBars[viewPagerPagePosition].onPaused()
            portableExoPlayer.pause()
            binding.playButton.visibility = View.VISIBLE
            // Sends the time since the last baseline as a pause event, refreshes the duration, and
            // moves the baseline to the current position. The next measurement then starts from
            // the pause point.
            saveProgress(
                portableExoPlayer.positionSeconds - lastPosition, true, true
            )
            val elapsedMinutes = (portableExoPlayer.positionSeconds - lastPosition).toFloat() / 60
            PlayerAnalytics.trackFloatEvent(
                "total clips listening time",
                String.format(Locale.US, "%.2f", elapsedMinutes).toFloatOrNull()
            )
            val clip = homeContents[viewPagerPagePosition]
            val eventDetails = Bundle()
            eventDetails.putString("clip title", clip.title ?: "")
            eventDetails.putString("clip id", clip.id)
            eventDetails.putString("clip duration", clipDuration.toString())
            eventDetails.putString("catalog title", clip.content?.channel?.title ?: "")
            eventDetails.putString("content title", clip.content?.title ?: "")
            eventDetails.putString("catalog id", clip.content?.channel?.id ?: "")
            eventDetails.putString("content id", clip.content?.id ?: "")
            eventDetails.putString("catalog source", clip.content?.source ?: "")
            eventDetails.putString("vertical", clip.content?.channel?.type ?: "")

            val genreNames = clip.genres?.map { it.name ?: "" } ?: ArrayList()
            eventDetails.putStringArrayList("genre", ArrayList(genreNames))

            eventDetails.putString("duration played", portableExoPlayer.positionSeconds.toString())
            // This is an integer percentage of the current clip; see formatPercentageFor.
            eventDetails.putString(
                "percentage listened",
                formatPercentageFor(portableExoPlayer.positionSeconds, portableExoPlayer.durationSeconds)
            )
            eventDetails.putString("network type", NetworkUtils.networkType(this))
            PlayerAnalytics.trackBundle("clip listening ended", eventDetails)
            EventTracker.trackClipListened(this, "clip listening ended", clip)

        }
    }

    private fun sendHideEvent() {
        EventBus.getDefault().post(EventMessage(false, 165))
    }

    private fun resumePlayer() {
        // Starts the player and the current bar, and hides the play button. sendPlayEvent only
        // posts when the clip is at position 0, so resuming midway sends no new play event.
        if (viewPagerPagePosition < homeContents.size) {
            progressBars[viewPagerPagePosition].onResumed()
            portableExoPlayer.play()
            binding.playButton.visibility = View.GONE
            sendPlayEvent(homeContents[viewPagerPagePosition])
            val clip = homeContents[viewPagerPagePosition]
            val eventDetails = Bundle()
            eventDetails.putString("clip title", clip.title ?: "")
            eventDetails.putString("clip id", clip.id)
            eventDetails.putString("clip duration", clipDuration.toString())
            eventDetails.putString("catalog title", clip.content?.channel?.title ?: "")
            eventDetails.putString("content title", clip.content?.title ?: "")
            eventDetails.putString("catalog id", clip.content?.channel?.id ?: "")
            eventDetails.putString("content id", clip.content?.id ?: "")
            eventDetails.putString("catalog source", clip.content?.source ?: "")
            eventDetails.putString("vertical", clip.content?.channel?.type ?: "")

            val genreNames = clip.genres?.map { it.name ?: "" } ?: ArrayList()
            eventDetails.putStringArrayList("genre", ArrayList(genreNames))

            eventDetails.putString("network type", NetworkUtils.networkType(this))
            eventDetails.putString("app state", "foreground")
            PlayerAnalytics.trackBundle("clip started", eventDetails)
            EventTracker.trackClipCompleted(this, "clip listening started", clip)
        }
    }

    private fun finishScreenWithEvent(fromVideo: Boolean = false) {
        // Returns at once if the method has already run, which makes the later call from onDestroy
        // harmless.
        if (screenFinished) return
        screenFinished = true
        if (viewPagerPagePosition < homeContents.size) trackPlaybackMinutes(homeContents[viewPagerPagePosition])
        val resultIntent = Intent()
        // Sets the whole clip list as the result before finish, so the caller gets the
        // markedAsPlayed changes.
        resultIntent.putExtra("result", homeContents)
        setResult(RESULT_OK, resultIntent)
        finish()
        // finish only schedules the close, so this analytics code still runs in the same call.
        if (analyticsEnabled) {
            val details = Bundle()
            details.putString("no. of clips played", getClipsPlayedCount().toString())
            details.putString("close trigger", if (fromVideo) "automatically closed" else "manually closed")

            PlayerAnalytics.trackBundle("clip player closed", details)
            EventTracker.trackBundleEvent(this, "clip player closed", Bundle(details))

        }
    }

    //endregion

    private fun fetchSegments() {
        // Requests the segment as page 1 with up to 100 items. Each emission of the LiveData is
        // handled below, so applySegments can run more than once.
        val liveData = viewModel.fetchSegment(segmentId, 1, 100, true)
        liveData.observe(this, Observer { resource ->
            when (resource?.status) {
                ResourceStatus.LOADING -> {
                    // Data already present during LOADING is shown at once. A later SUCCESS
                    // rebuilds the list from scratch, because applySegments clears it first.
                    if (!resource.data?.data.isNullOrEmpty())
                        applySegments(resource.data?.data)
                }

                ResourceStatus.SUCCESS -> {
                    if (!resource.data?.data.isNullOrEmpty()) {
                        applySegments(resource.data?.data)

                        return@Observer
                    }
                    // A success with no items is handled like an error. showError keeps the clips
                    // if some were already shown.
                    showError(resource.message)
                }

                else -> {
                    showError(resource?.message)
                }
            }
        })
    }


    private fun bindContent(clip: HomeContent) {
        val innerContent = clip.content

        // When the content has no subtitle, its channel image replaces its own image on the shared
        // Content object.
        if (innerContent?.subTitle.isNullOrEmpty()) {
            innerContent?.image = innerContent?.channel?.image
        }

        when {
            // Premium content gets a badge at the start of the title: the early-access badge when
            // it lists early-access benefits, otherwise the VIP badge. Any other content clears
            // the drawable.
            innerContent?.isPremium == true -> binding.titleView.setCompoundDrawablesWithIntrinsicBounds(
                if (!innerContent.earlyAccessBenefits.isNullOrEmpty()) {
                    R.drawable.early_access_badge_big
                } else {
                    R.drawable.ic_vip_badge
                }, 0, 0, 0
            )

            else -> binding.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        when {
            // The menu is hidden for purchased content and shown otherwise.
            innerContent?.hasPurchased == true -> binding.menuButton.visibility = View.GONE
            else -> binding.menuButton.visibility = View.VISIBLE
        }
        // The title shows the catalog type, and falls back to the channel type when the catalog or
        // its type is null.
        binding.titleView.text = clip.catalog?.type ?: clip.content?.channel?.type
        clip.content?.let { binding.contentCard.setData(it) }
        // Marking as played runs each time a clip is bound, but markContentPlayed posts only for
        // clips still flagged as not played.
        clip.content?.let { markContentPlayed(clip) }
    }

    private fun showPlaylistDialog(content: Content) {
        // The reference is kept so onDestroy can dismiss the dialog when the activity is destroyed
        // without finishing.
        playlistDialog = PlaylistPickerDialog.newInstance(content, "PAGE_SOURCE")
        playlistDialog?.show(supportFragmentManager, "pl_d")
    }

    private fun queueContent(selectedContent: Content) {
        PlayQueueBuilder.Builder().setContents(listOf(selectedContent))
            .setSource("clips_page")
            .addToQueue(this)

        val inner = selectedContent.channel
        AnalyticsTracker.logContentQueued(
            channelType = inner?.type ?: "",
            contentId = selectedContent.id ?: "",
            channelId = selectedContent.id,
            eventLabel = "content_queued_manual",
            eventLocation = "${inner?.type}_page",
            elapsedTime = (selectedContent.meta?.timeElapsed ?: 0L).toString(),
            duration = (selectedContent.duration ?: 0L).toString(),
            categoryId = "",
            subcategoryId = inner?.title ?: "",
            contentLabel = selectedContent.title ?: ""
        )

        val queueDetails = Bundle()
        queueDetails.putString("vertical", selectedContent.category ?: "")
        queueDetails.putString("catalog title", selectedContent.catalogTitle ?: (inner?.title ?: ""))
        queueDetails.putString("content title", selectedContent.title ?: "")
        queueDetails.putString("catalog id", selectedContent.catalogId ?: (inner?.id ?: ""))
        queueDetails.putString("content id", selectedContent.id ?: "")
        queueDetails.putString("content duration", (selectedContent.duration ?: 0L).toString())
        queueDetails.putString("source", "Clips_MediaPlayer")

        val queueGenreList = selectedContent.genres?.map { it.name ?: "" } ?: ArrayList()
        queueDetails.putStringArrayList("genre", ArrayList(queueGenreList))

        queueDetails.putString("catalog source", selectedContent.source ?: (inner?.source ?: ""))
        // This copy is made before the queue size is added, so the EventTracker bundle does not
        // carry the queue count while the PlayerAnalytics bundle does.
        val trackerDetails = Bundle(queueDetails)
        queueDetails.putString("no. of contents in queue", QueueManager.getQueue().size.toString())
        PlayerAnalytics.trackBundle("content queued", queueDetails)
        EventTracker.trackBundleEvent(this, "content queued", trackerDetails)
    }

    private fun showQueueMessage(success: Boolean) {
        when {
            // True means the content was added, and a toast confirms it. Anything else is treated
            // as a full queue, and a confirmation dialog offers to open ContentDialog.
            success -> Toast.makeText(
                this@ClipsActivity, getString(R.string.added_queue),
                Toast.LENGTH_LONG
            ).show()

            else -> {
                ConfirmationDialog.Builder().setTitle(getString(R.string.queue_is_already_full))
                    .setMessage(getString(R.string.can_only_accomodate_50_delete_some_to_add_other))
                    .setNegativeText(getString(R.string.tutup))
                    .setPositiveText(getString(R.string.okay))
                    .setListener(object : ItemClickListener<Boolean> {
                        override fun onClick(data: Boolean, position: Int) {
                            when (position) {
                                88 -> {
                                    val dialogArgs = Bundle()
                                    dialogArgs.putString("title", "")
                                    dialogArgs.putString("source", "HomeActivity")
                                    ContentDialog.show(
                                        this@ClipsActivity.supportFragmentManager, dialogArgs
                                    )
                                }
                            }
                        }
                    }).show(supportFragmentManager)
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCloseClicked(view: View) {
        // Works like a back press: with clips loaded, clip_closed is logged and the result is set.
        // With no clips, the screen simply finishes with no result.
        if (homeContents.isNotEmpty()) {
            val clip = homeContents[viewPagerPagePosition]
            logContentEvent(
                "clip_closed", clip, portableExoPlayer.positionSeconds,
                getClipsPlayedCount()
            )
            finishScreenWithEvent(false)
        } else {
            finish()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onMenuClicked(view: View) {
        if (homeContents.isNotEmpty()) {
            // Opens the menu screen for the current clip. The index comes straight from the
            // position, with only an emptiness check.
            ClipMenuActivity.start(this@ClipsActivity, homeContents[viewPagerPagePosition])
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onPreviousClicked(view: View) {
        // Moving back needs a previous clip and a current position inside the list. For example,
        // at position 0 nothing moves.
        if (viewPagerPagePosition > 0 && viewPagerPagePosition < homeContents.size &&
            homeContents.isNotEmpty() && homeContents.size > 1
        ) {
            logContentEvent(
                "clip_previous", homeContents[viewPagerPagePosition],
                portableExoPlayer.positionSeconds
            )

            saveProgress(
                portableExoPlayer.positionSeconds - lastPosition, true, false
            )
            // The pager change made by syncPagerState(0) below must skip onPageSelected's swipe
            // branch, because this method already logs and seeks. The common tail of
            // onPageSelected still binds the clip and resumes playback.
            suppressPageEvents = true
            viewPagerPagePosition--
            portableExoPlayer.seekToItem(viewPagerPagePosition)
            syncPagerState(0)
            wasPaused = false
            logContentEvent("clip_played", homeContents[viewPagerPagePosition], data = false)
            trackPlayEvent(homeContents[viewPagerPagePosition])
        }
        // This sits outside the range check, so it runs even when no move happened.
        // countBackwardSkip only counts positions before clickedPosition, up to a cap of
        // clickedPosition.
        if (clickedPosition != 0) countBackwardSkip(viewPagerPagePosition)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onNextClicked(view: View) {
        // Next is allowed even on the last clip. The position then reaches the list size and the
        // screen finishes as manually closed.
        if (viewPagerPagePosition < homeContents.size) {
            logContentEvent(
                "clip_next", homeContents[viewPagerPagePosition],
                portableExoPlayer.positionSeconds
            )

            saveProgress(
                portableExoPlayer.positionSeconds - lastPosition, true, false
            )
            val elapsedMinutes = (portableExoPlayer.positionSeconds - lastPosition).toFloat() / 60
            PlayerAnalytics.trackFloatEvent(
                "total clips listening time",
                String.format(Locale.US, "%.2f", elapsedMinutes).toFloatOrNull()
            )
            suppressPageEvents = true
            viewPagerPagePosition++

            if (viewPagerPagePosition < homeContents.size) {
                portableExoPlayer.seekToItem(viewPagerPagePosition)
                syncPagerState(1)
                wasPaused = false
                logContentEvent("clip_played", homeContents[viewPagerPagePosition], data = false)
            } else {
                finishScreenWithEvent(false)
            }
        }
        // Like the previous handler, this runs whether or not the page moved. countForwardSkip
        // only counts positions after clickedPosition.
        if (clickedPosition != 0) countForwardSkip(viewPagerPagePosition)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onResumeClicked(view: View) {
        if (viewPagerPagePosition < homeContents.size) {
            logContentEvent(
                "clip_resumed", homeContents[viewPagerPagePosition],
                portableExoPlayer.positionSeconds
            )
        }
        // Resumes even when the position is past the end. In that case resumePlayer does nothing.
        sendHideEvent()
        resumePlayer()
    }

    private fun onRetryClicked() {
        // Shows the shimmer again before the new request. fetchSegments then replaces it with
        // clips or an error.
        binding.errorView.setShimmer(R.layout.shimmer_clips)
        fetchSegments()
    }

    private fun showError(message: String?) {
        // The error view appears only while no clips are shown. A failed refresh after clips
        // loaded just hides it and keeps the current list.
        if (homeContents.isEmpty()) {
            retryCount--
            binding.errorView.handleError(message, screenName = "Clips_MediaPlayer", errorMessage = message)
        } else {
            binding.errorView.hide()
        }
    }

    private fun formatPercentageFor(position: Long, duration: Int): String {
        // Integer division truncates: 45 s of a 60 s clip gives "75", and 59 s of 60 gives "98". A
        // zero duration makes the Long division throw ArithmeticException.
        return (position * 100 / duration).toString()
    }

    private fun saveProgress(elapsed: Long, updateDuration: Boolean, resetPosition: Boolean) {
        // Indexes homeContents with the current position, so callers must check that it is inside
        // the list. The elapsed seconds are sent as the pause event's listening time.
        sendPauseEvent(homeContents[viewPagerPagePosition], elapsed)
        lastPosition = 0L
        if (updateDuration) {
            clipDuration = portableExoPlayer.durationSeconds
        }
        if (resetPosition) {
            lastPosition = portableExoPlayer.positionSeconds
        }
    }

    private fun getFragmentAt(position: Int): Fragment? {
        // ViewPager2's FragmentStateAdapter tags its fragments as "f" + item position.
        val tag = "f$position"
        return supportFragmentManager.findFragmentByTag(tag)
    }

    private fun applySegments(segments: List<HomeSegment>?) {
        // Only the first segment is used. Callers pass a non-empty list, so get(0) is in range. If
        // that segment has no clips, the current list stays and only the error view is hidden.
        if (!segments?.get(0)?.content.isNullOrEmpty()) {
            homeContents.clear()
            progressBars.clear()
            binding.progressContainer.removeAllViews()
            val resolvedContent = segments?.get(0)?.content ?: arrayListOf()
            homeContents.addAll(resolvedContent.filter { it.content != null })
            // A nullable Boolean sorts null first, then false, then true, and the sort is stable.
            // For example, flags [true, null, false] become [null, false, true], so unplayed clips
            // lead and keep their order.
            homeContents.sortWith(compareBy { it.meta?.markedAsPlayed })
            // Looks up the requested clip through HomeContent's equals with a HomeContent built
            // from CLIP_ID. If the clip is missing, the screen starts at index 0.
            val index = homeContents.indexOf(HomeContent(clipId))
            clickedPosition = if (index != -1) index else 0
            addProgressBars()
            // The queue must load before the pager jumps, so the player starts on clickedPosition
            // while the page is bound.
            loadPlayerQueue()
            clipFragmentPagerAdapter.notifyDataSetChanged()

            if (clickedPosition < homeContents.size) {
                // If the jump changes the page, the resulting onPageSelected must not treat it as
                // a swipe. Without this it would seek and log clip_next or clip_previous from the
                // old position.
                if (binding.pager.currentItem != clickedPosition) suppressPageEvents = true
                binding.pager.currentItem = clickedPosition
                viewPagerPagePosition = clickedPosition
                logContentEvent("clip_played", homeContents[viewPagerPagePosition], data = false)
                logContentEvent(
                    "screen_view", homeContents[viewPagerPagePosition],
                    source = "Clips_MediaPlayer"
                )
                bindContent(homeContents[clickedPosition])
            }
        }
        binding.errorView.hide()
    }

    private fun readIntentExtras() {
        // A missing extra leaves the field empty. A null string is also turned into an empty one.
        if (intent.hasExtra("SEGMENT_ID")) {
            segmentId = intent.getStringExtra("SEGMENT_ID").orEmpty()
        }
        if (intent.hasExtra("CLIP_ID")) {
            clipId = intent.getStringExtra("CLIP_ID").orEmpty()
        }
    }

    /**
     * Sends the AppsFlyer clips_play event. Missing id, title or duration become empty strings.
     */
    private fun trackPlayEvent(clip: HomeContent) {
        val values = HashMap<String, Any>()
        values["af_content_id"] = clip.id ?: ""
        values["af_content"] = clip.title ?: ""
        values["media_duration"] = clip.duration ?: ""
        AppsFlyerLib.getInstance().logEvent(this, "clips_play", values)
    }

    /**
     * Reports the current player position as duration_played, so it must run before the player
     * moves to another clip.
     */
    private fun trackPlaybackMinutes(clip: HomeContent) {
        val values = HashMap<String, Any>()
        values["af_content_id"] = clip.id ?: ""
        values["af_content"] = clip.title ?: ""
        values["media_parent"] = clip.content?.channel?.title ?: ""
        values["media_duration"] = clip.duration ?: ""
        values["af_content_type"] = clip.content?.channel?.type ?: ""
        values["duration_played"] = portableExoPlayer.positionSeconds
        AppsFlyerLib.getInstance().logEvent(this, "media_minutes", values)
    }

    /**
     * Passes its fields to AnalyticsTracker.logClipPlayed. Null position and count become 0, and
     * source and data go through as screen name and app state.
     */
    private fun logContentEvent(
        eventName: String,
        clip: HomeContent,
        positionSeconds: Long? = 0L,
        clipsPlayedCount: Int? = 0,
        source: String? = "",
        data: Boolean? = null
    ) {
        val innerContent = clip.content
        AnalyticsTracker.logClipPlayed(
            eventName = eventName,
            clipName = clip.title,
            clipId = clip.id,
            contentName = innerContent?.title,
            contentId = innerContent?.id,
            catalogName = innerContent?.channel?.title,
            catalogId = innerContent?.channel?.id,
            clipDuration = clip.duration ?: 0L,
            streamProgress = positionSeconds ?: 0L,
            numberOfClipsPlayed = clipsPlayedCount ?: 0,
            screenname = source,
            appState = data
        )
    }

    private fun sendEventPost(post: EventPost) {
        // Online, the event goes to the view model. Offline, it goes to AppUtils.sendEventPost.
        if (NetworkUtils.isConnected(this)) {
            // If sending fails the post is kept for a later retry; with no connection it goes to
            // AppUtils.sendEventPost.
            viewModel.postEvent(post)
        } else {
            AppUtils.sendEventPost(post)
        }
    }

    /**
     * Reports a pause of the given clip. currentTime is the elapsed listening in seconds, cut to
     * Int for listeningTime, and the total is the player's current duration.
     */
    private fun sendPauseEvent(clip: HomeContent, currentTime: Long) {
        sendEventPost(
            EventPost(
                event = "pause",
                payload = Payload(
                    durationPlayed = 0,
                    entityId = clip.id,
                    entityType = "contentclip",
                    entitySubType = clip.content?.channel?.type,
                    pageSource = "Noice Clip",
                    sessionId = PrefUtils.getUserId(),
                    totalDuration = portableExoPlayer.durationSeconds,
                    listeningTime = currentTime.toInt(),
                    catalogId = clip.content?.channel?.id ?: ""
                ),
                contentId = clip.id ?: ""
            )
        )
    }

    private fun sendPlayEvent(clip: HomeContent) {
        // Posts a play event only when the player is at second 0, that is, at the start of a clip
        // and not on a resume.
        if (portableExoPlayer.positionSeconds != 0L) return
        sendEventPost(
            EventPost(
                event = "play",
                payload = Payload(
                    durationPlayed = 0,
                    entityId = clip.id,
                    entityType = "contentclip",
                    entitySubType = clip.content?.channel?.type,
                    pageSource = "Noice Clip",
                    sessionId = PrefUtils.getUserId(),
                    totalDuration = portableExoPlayer.durationSeconds,
                    listeningTime = 0,
                    catalogId = clip.content?.channel?.id ?: ""
                ),
                contentId = clip.id ?: ""
            )
        )
    }

    private fun getClipsPlayedCount(): Int {
        // Opened on the first clip, the count is the page position plus one: at index 3 it is 4.
        // Opened elsewhere, it is the skips in both directions plus one. For example, opening at
        // clip 2 and moving to 3 and then 4 gives 2 forward skips and a count of 3.
        return if (clickedPosition == 0) viewPagerPagePosition + 1
        else forwardSkipCount + backwardSkipCount + 1
    }

    private fun countBackwardSkip(position: Int) {
        // Counts a step only below clickedPosition, and stops at clickedPosition, the number of
        // clips before the opened one.
        if (position < clickedPosition && backwardSkipCount != clickedPosition) {
            backwardSkipCount++
        }
    }

    private fun countForwardSkip(position: Int) {
        // Counts a step only above clickedPosition, up to homeContents.size - clickedPosition + 1.
        // For example, with 10 clips opened at index 2 the limit is 9.
        if (position > clickedPosition && forwardSkipCount != homeContents.size - clickedPosition + 1) {
            forwardSkipCount++
        }
    }


    private fun markContentPlayed(clip: HomeContent) {
        // Only an explicit false triggers the post. A clip whose meta or flag is null is never
        // marked.
        if (clip.meta?.markedAsPlayed == false) {
            // bindContent calls this only inside clip.content?.let, and the !! relies on that.
            val innerContent = clip.content!!
            val payload = Payload(
                durationPlayed = innerContent.meta?.timeElapsed?.toInt(),
                entityId = clip.id,
                entityType = "contentclip",
                entitySubType = innerContent.channel?.type,
                pageSource = "podcast_channel",
                sessionId = PrefUtils.getUserId(),
                totalDuration = innerContent.duration?.toInt(),
                catalogId = innerContent.channel?.id ?: ""
            )

            val post = EventPost(
                event = "markedPlayed",
                payload = payload,
                contentId = innerContent.id ?: ""
            )

            // The flag is set only when the post is sent online. Offline, the clip stays unmarked
            // and is tried again the next time it is bound.
            if (NetworkUtils.isConnected(this)) {
                viewModel.postEvent(post)
                val idx = homeContents.indexOf(clip)
                homeContents[idx].meta?.markedAsPlayed = true
            }
        }
    }
}
