package noice.app.exoplayer

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

import noice.app.R
import noice.app.model.ExoNotificationData
import noice.app.player.models.PlayerEvent

import unnamed.AppBus
import unnamed.BusMessage
import unnamed.CounterAnalytics
import unnamed.DeviceInfo
import org.greenrobot.eventbus.EventBus
import unnamed.FullscreenPlayerBinding
import unnamed.MediaSessionHelper
import unnamed.NetworkUtils
import unnamed.PlayerScreenState
import unnamed.PlayerState
import unnamed.StreamTypeEvent
import unnamed.ViewFinder
import unnamed.observeAppOrientation
import unnamed.putStringValue

import org.json.JSONObject

/**
 * FullscreenPlayerActivity is a full-screen player activity locked to landscape
 * orientation that displays content with media session integration.
 *
 * Features:
 * - Full-screen playback in landscape mode
 * - Seek forward/backward controls
 * - Media session integration
 * - Orientation change handling and analytics
 */
class FullscreenPlayerActivity : AppCompatActivity() {

    companion object {

        /**
         * Launch the fullscreen player activity with content data.
         *
         * @param ctx Context for launching the activity
         * @param content Content data to play in fullscreen
         */
        fun start(ctx: Context, content: ExoNotificationData?) {
            val intent = Intent(ctx, FullscreenPlayerActivity::class.java)
            // The extra key must match the one readContentData looks up; a null content is still
            // put, so the activity then runs with no titles or analytics ids.
            intent.putExtra("CONTENT_DATA", content as Parcelable?)
            ctx.startActivity(intent)
        }
    }

    /** View binding for the fullscreen player layout */
    private lateinit var binding: FullscreenPlayerBinding

    /** Content data for the current playback session */
    private var contentData: ExoNotificationData? = null

    /** Listener added to the player in initViews, removed at destroy */
    private var fullscreenPlayerListener: Player.Listener? = null

    /** Player the listener was added to */
    private var listenedPlayer: Player? = null

    // ============================================================================
    // Lifecycle Methods
    // ============================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FullscreenPlayerBinding.inflate(layoutInflater)

        // Configure window for fullscreen landscape
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Sensor landscape lets the device flip between both landscape sides while never going to
        // portrait, which the orientation observer would treat as a reason to close.
        this@FullscreenPlayerActivity.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        setContentView(binding.root)
        // Called before the content is read, so it never depends on contentData being present.
        PlayerController.toggleVideo(false)

        // Read content data from intent
        readContentData()

        // FLAG_SECURE is only set when offline mode and video content both hold; otherwise it is
        // cleared explicitly, so a flag left on the window from earlier is never kept.
        if (PlayerState.offlineMode && contentData?.showVideo == true) {
            // Block screenshots and screen recording for this content
            window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // Runs after readContentData so the media session receives the parsed content rather than
        // null.
        attachMediaSession()
        setObservers()
        initViews()
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishActivity()
            }
        })
    }

    override fun onPause() {
        // Detaching the player from the view before leaving lets another surface take it over;
        // onResume posts the view again on every return so the player is reattached.
        binding.playerView.player = null
        // Stores the offline-mode value in the repeat flag so onResume can tell whether this pause
        // switched the stream to audio.
        PlayerState.repeatEnabled = PlayerState.offlineMode
        EventBus.getDefault().post(
            StreamTypeEvent("STREAM_TYPE_AUDIO", 215, isEnabled = true)
        )
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        PlayerScreenState.setActiveScreen(null)
        // Only a pause that switched to audio is undone: the flag is cleared first so a second
        // resume does not post the video event again.
        if (PlayerState.repeatEnabled == true) {
            PlayerState.repeatEnabled = false
            EventBus.getDefault().post(
                StreamTypeEvent("STREAM_TYPE_VIDEO", 215, isEnabled = true)
            )
        }
        // Only the view is posted again: the session built in onCreate still holds the player.
        EventBus.getDefault().post(binding.playerView)
    }

    override fun onDestroy() {
        fullscreenPlayerListener?.let { listenedPlayer?.removeListener(it) }
        fullscreenPlayerListener = null
        listenedPlayer = null
        super.onDestroy()
    }

    // ============================================================================
    // Lifecycle Helper Methods
    // ============================================================================

    /**
     * Sets up observers for player events and app orientation changes.
     */
    private fun setObservers() {

        // Finish when the app leaves landscape orientation
        observeAppOrientation { appOrientation ->
            if (!appOrientation.isLandscape) {
                // Any non-landscape report closes the screen, so this observer also fires for the
                // user rotating to portrait.
                finishActivity()
            }
        }

        // Listen for player events (media changes and network errors)
        AppBus.playerBus().observeModes(this,
            listOf(
                "ON_MEDIA_CHANGED",
                "PLAYER_ERROR_NO_INTERNET"
            )
        ) { playerEvent ->
            when (playerEvent.mode) {
                "ON_MEDIA_CHANGED" -> finishActivity()
                "PLAYER_ERROR_NO_INTERNET" -> {
                    // Close fullscreen unless the player is active or already past the first second
                    val position = binding.playerView.player?.currentPosition ?: 0L
                    // Position is in milliseconds, so playback past one second keeps the screen
                    // open; with no player the position counts as 0 and the check fails.
                    val shouldPlay = position > 1000L
                    if (binding.playerView.player?.isPlaying == true || shouldPlay) {
                        // Continue playing
                    } else {
                        finishActivity()
                    }
                }
            }
        }

        // Update the keep-screen-on flag on every player event
        AppBus.playerBus().observeAll(this) { event ->
            binding.playerView.keepScreenOn =
                (event.exoData?.showVideo == true)
                            && PlayerState.offlineMode && event.mode != "PAUSE_END_LOADER"
        }
    }

    /**
     * Post the player view on the event bus and set up the media session for the current player.
     */
    private fun attachMediaSession() {
        // The view itself is posted so subscribers can bind the player to it before the session is
        // built below.
        EventBus.getDefault().post(binding.playerView)
        (binding.playerView.player as? ExoPlayer)?.apply {
            MediaSessionHelper.setUpMediaSession(this@FullscreenPlayerActivity, this, contentData)
        }
    }

    /**
     * Initialize views and set up click listeners.
     * Configures player controls, back button, and seek buttons.
     */
    private fun initViews() {

        /* show keep screen on flag */
        binding.playerView.apply {
            player?.apply {
                if (this.playWhenReady) {
                    binding.playerView.keepScreenOn = true
                }
            }

            // Playback ending or failing closes fullscreen; states other than STATE_ENDED are
            // ignored.
            listenedPlayer = player
            fullscreenPlayerListener = object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    when (state) {
                        Player.STATE_ENDED -> {
                            finishActivity()
                        }
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    finishActivity()
                }
            }
            fullscreenPlayerListener?.let { player?.addListener(it) }


            ViewFinder.find(this, R.id.contentTitle).apply {
                (this as TextView?)?.text = contentData?.title
            }

            ViewFinder.find(this, R.id.catalogTitle).apply {
                (this as TextView?)?.text = contentData?.catalogTitle
            }

            ViewFinder.find(this, R.id.exo_rew)?.setOnClickListener { view ->
                val bus = PlayerEvent(mode = "SEEK_MEDIA", data = false)
                bus.post()
            }

            ViewFinder.find(this, R.id.exo_ffwd)?.setOnClickListener { view ->
                val bus = PlayerEvent(mode = "SEEK_MEDIA", data = true)
                bus.post()
            }

            // Computed once when the views are set up, so later download changes do not alter the
            // reported stream type.
            val screenOutByType =
                if (contentData?.isDownloaded == true) "downloaded" else "streamed"

            ViewFinder.find(this, R.id.screenOut)?.setOnClickListener { view ->
                logOrientationChange(screenOutByType)
            }

            ViewFinder.find(this, R.id.backBtn)?.setOnClickListener {
                finishActivity()
            }
        }
    }

    /**
     * Detach the player from the view and finish the activity.
     */
    private fun finishActivity() {
        // Clearing the player first keeps the view from holding it after finish, and skip intro is
        // switched off on every exit path.
        binding.playerView.player = null
        PlayerState.skipIntroEnabled = false
        finish()
    }

    /**
     * Log orientation change analytics.
     * Tracks orientation changes from landscape to portrait, then finishes the activity.
     */
    private fun logOrientationChange(streamType: String) {
        AppBus
            .dataBus()
            .request(BusMessage.Request("basePlayerActivity/mediaSessionTime") { mediaSessionTime: Long? ->
                val networkType: String = NetworkUtils.getNetworkType(this@FullscreenPlayerActivity)
                // millisToSeconds turns the player position and session time into seconds before
                // both analytics payloads use them.
                val elapsedTime = DeviceInfo.millisToSeconds(binding.playerView.player?.currentPosition)
                val contentFormat =
                    if (PlayerState.offlineMode) "video" else "audio"
                val durationPlayed = DeviceInfo.millisToSeconds(mediaSessionTime)

                // The same fields go to two sinks: spaced keys for the JSON tracker, camelCase
                // keys for the bundle; keep them in step when adding a field.
                val jsonObject = with(CounterAnalytics) { JSONObject().apply {
                    putJsonValue("orientation to", "portrait")
                    putJsonValue("content id", contentData?.id)
                    putJsonValue("content title", contentData?.title)
                    putJsonValue("content duration", contentData?.duration)
                    putJsonValue("vertical", contentData?.entitySubType)
                    putJsonValue("network type", networkType)
                    putJsonValue("elapsed time", elapsedTime)
                    putJsonValue("catalog id", contentData?.catalogId)
                    putJsonValue("catalog title", contentData?.catalogTitle)
                    putJsonValue("catalog source", contentData?.source)
                    putJsonValue("stream type", streamType)
                    putJsonValue("duration played", durationPlayed)
                    putJsonValue(
                        "content format",
                        contentFormat
                    )
                } }
                CounterAnalytics.trackJson(
                    "change orientation",
                    jsonObject
                )

                val bundle = Bundle().apply {
                    putStringValue("orientationTo", "portrait")
                    putStringValue("contentId", contentData?.id)
                    putStringValue("contentTitle", contentData?.title)
                    putStringValue("contentDuration", contentData?.duration)
                    putStringValue("entitySubType", contentData?.entitySubType)
                    putStringValue("networkType", networkType)
                    putStringValue("elapsedTime", elapsedTime)
                    putStringValue("catalogId", contentData?.catalogId)
                    putStringValue("catalogTitle", contentData?.catalogTitle)
                    putStringValue("catalogSource", contentData?.source)
                    putStringValue("streamType", streamType)
                    putStringValue("durationPlayed", durationPlayed)
                    putStringValue(
                        "contentFormat",
                        contentFormat
                    )
                }

                CounterAnalytics.trackBundle("change_orientation", bundle)
                // Finishing happens inside the callback, so the screen closes only once the
                // session time request answers.
                finishActivity()
            })
    }

    // ============================================================================
    // Data Reading & Extraction
    // ============================================================================

    /**
     * Read content data from intent extras.
     * Handles Android 13 parcelable deprecation with version-aware API calls.
     */
    @Suppress("DEPRECATION")
    private fun readContentData() {
        contentData = intent.extras?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(
                    "CONTENT_DATA",
                    ExoNotificationData::class.java
                )
            } else {
                // Before TIRAMISU the typed getParcelable is unavailable; the safe cast yields
                // null for a mismatched type instead of throwing.
                it.getParcelable<Parcelable>("CONTENT_DATA") as? ExoNotificationData
            }
        }
    }

}
