/*
 * Plays one video, whose id and source come from the launching intent, on a screen that keeps the
 * status bar hidden and switches between portrait and landscape fullscreen. onCreate inflates the
 * binding first, then setupViews wires up back handling, the player, the fullscreen toggle, the
 * inset listeners and tilt-driven rotation, and all of these read the binding. Back presses, the
 * fullscreen toggle and tilts all change orientation through exitToPortrait and
 * enterLandscapeFullscreen. The tilt coroutines coordinate through the shared pendingOrientation
 * field. Playback state changes and destruction send analytics events tagged with the video link
 * and source.
 */
package noice.app.modules.themedpages.fragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowInsets

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.AnalyticsEvent
import unnamed.BackPressCallback
import unnamed.CustomPlayerUiController
import unnamed.FullscreenToggleListener
import unnamed.InsetsCompat
import unnamed.PlaybackState
import unnamed.PlayerListenerAdapter
import unnamed.PlayerOptions
import unnamed.PlayerUtils
import unnamed.VideoPlayer
import unnamed.VideoPlayerBinding
import unnamed.WindowCompatUtil

/**
 * VideoPlayerActivity is responsible for playing videos using the YouTubePlayerView library.
 *
 * Lifecycle Management:
 * ---------------------
 * The YouTubePlayerView is registered as an observer of the Activity's lifecycle
 * (in setupPlayer()).
 *
 * Auto-Rotate:
 * ------------
 * When system auto-rotate is on, an OrientationEventListener reacts to a tilt that matches
 * the currently requested orientation: it applies that orientation, waits briefly and then
 * hands orientation control back to the sensor.
 */
class VideoPlayerActivity : AppCompatActivity() {

    private lateinit var binding: VideoPlayerBinding
    private var videoId: String? = null
    private var source: String? = null
    /**
     * -1 means no tilt-driven change is pending; otherwise it holds the orientation that an
     * auto-rotate coroutine is waiting to hand back to the sensor.
     */
    private var pendingOrientation = -1
    /**
     * Kept so onDestroy can stop the sensor callbacks.
     */
    private var autoRotateListener: OrientationEventListener? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        videoId = intent.extras?.getString("video_id")
        source = intent.extras?.getString("source")
        // setupViews must run after binding is assigned, because every setup step reads it.
        setupViews()
        hideStatusBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        autoRotateListener?.disable()
        binding.youtubePlayerView.release()
        // Leaving the screen is reported as a pause, so a pause event is still sent when the user
        // leaves mid-playback.
        trackEvent("video paused")
    }

    private fun setupWindowInsets() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowCompatUtil.getInsetsController(window, window.decorView).apply {
                barsBehavior = 2
            }
            // Runs on every insets change, so when a swipe reveals the status or navigation bars,
            // hideStatusBar runs again and hides them.
            window.decorView.setOnApplyWindowInsetsListener { v, insets ->
                val isStatusBarVisible = insets.isVisible(InsetsCompat.Type.statusBars()) || insets.isVisible(
                    InsetsCompat.Type.navigationBars()
                )
                if (isStatusBarVisible) hideStatusBar()
                else showStatusBar()
                // Passing the insets on to the view keeps its default handling.
                v.onApplyWindowInsets(insets)
            }
        } else {
            // Below API R, when the fullscreen flag is cleared, this hides the bar again.
            window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                val isStatusBarVisible = (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0
                if (isStatusBarVisible) hideStatusBar()
                else showStatusBar()
            }
        }
    }

    private fun setupViews() {
        onBackPressedDispatcher.b(this, object : BackPressCallback(true) {
            override fun handleBackPress() {
                // A back press in landscape returns to portrait instead of closing, so a second
                // press is needed to leave.
                val orientation = resources.configuration.orientation
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    exitToPortrait()
                    showStatusBar()
                } else {
                    finish()
                }
            }
        })
        binding.closeButton.setOnClickListener {
            finish()
        }
        setupPlayer()
        setupFullscreenListener()
        setupWindowInsets()
        setupAutoRotate()
    }

    private fun setupPlayer() {
        lifecycle.a(binding.youtubePlayerView)
        val listener = object : PlayerListenerAdapter() {
            override fun onReady(youTubePlayer: VideoPlayer) {
                val customPlayerUi = CustomPlayerUiController(binding.youtubePlayerView, youTubePlayer)
                binding.youtubePlayerView.customPlayerUi = customPlayerUi.rootView()
                // The video loads only in onReady, because the player instance exists only from
                // then on; a null videoId is passed as an empty id, and playback starts at 0
                // seconds.
                PlayerUtils.loadVideo(
                    youTubePlayer,
                    lifecycle,
                    videoId ?: "",
                    0f
                )
            }

            // Only PLAYING and PAUSED are reported; other states send nothing.
            override fun onStateChange(youTubePlayer: VideoPlayer, state: PlaybackState) {
                when (state) {
                    PlaybackState.PLAYING -> trackEvent("video played")
                    PlaybackState.PAUSED -> trackEvent("video paused")
                    else -> Unit
                }
            }
        }
        val options = PlayerOptions.Builder()
            .playerControls(0)
            .relatedVideos(0)
            .build()
        binding.youtubePlayerView.f(listener, options)
    }

    private fun trackEvent(event: String) {
        // Each event carries the embed link built from videoId and the source from the launching
        // intent.
        val emitter = AnalyticsEvent.Companion.create().apply {
            putProperty(
                "video ad link",
                "https://www.youtube.com/embed/$videoId"
            )
            putProperty(
                "source",
                source
            )
        }
        emitter.send(event)
    }

    private fun setupFullscreenListener() {
        val fullScreenListener = object : FullscreenToggleListener() {
            override fun onExitFullscreen() {
                exitToPortrait()
            }

            override fun onEnterFullscreen() {
                enterLandscapeFullscreen()
            }
        }
        binding.youtubePlayerView.b(fullScreenListener)
    }

    private fun setupAutoRotate() {
        val orientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                // Values below 20 include ORIENTATION_UNKNOWN (-1).
                val isTiltToPortrait = (orientation > 340 || orientation < 20 || orientation in 160..200) &&
                        requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                // Landscape matches within 20 degrees of either side (70..110 or 250..290), but
                // only while landscape is requested; for example, 350 with portrait requested
                // counts as portrait, while 350 with sensor requested matches nothing.
                val isTiltToLandscape = (orientation in 250..290 || orientation in 70..110) &&
                        requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                // Once requestedOrientation is SENSOR, neither test can pass, so tilts are ignored
                // until a back press or the fullscreen toggle requests portrait or landscape
                // again.
                if (!isTiltToPortrait && !isTiltToLandscape) return
                lifecycleScope.launch {
                    when {
                        isTiltToPortrait -> {
                            // Only the first event of a burst claims pendingOrientation; further
                            // readings during the wait launch more coroutines that reapply the
                            // same orientation.
                            if (pendingOrientation == -1) pendingOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            exitToPortrait()
                        }
                        isTiltToLandscape -> {
                            if (pendingOrientation == -1) pendingOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            enterLandscapeFullscreen()
                        }
                    }
                    // Trace: a tilt to 0 degrees while portrait is requested sets pending to
                    // portrait and applies it; after 700 ms the first coroutine finds pending
                    // still portrait, clears it to -1 and hands control to the sensor, and later
                    // coroutines then see -1 and do nothing.
                    delay(700)
                    if (pendingOrientation == if (isTiltToPortrait) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        pendingOrientation = -1
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    }
                }
            }
        }
        autoRotateListener = orientationListener
        // The auto-rotate setting is read once, during onCreate; when it is off or absent (default
        // 0), the listener stays disabled.
        if (Settings.System.getInt(
                contentResolver,
                Settings.System.ACCELEROMETER_ROTATION,
                0
            ) == 1
        ) orientationListener.enable()
        else orientationListener.disable()
    }

    private fun hideStatusBar() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            window.decorView.windowInsetsController
                ?.hide(WindowInsets.Type.statusBars())
        } else {
            // The assignment replaces all other system UI flags with the fullscreen flag alone.
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    private fun showStatusBar() {
        // Below API R this does nothing, so the bar stays hidden there.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            window.decorView.windowInsetsController
                ?.show(WindowInsets.Type.statusBars())
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Calls the same player method as enterLandscapeFullscreen or exitToPortrait, so the
        // player stays in step when the sensor, rather than those methods, rotates the screen.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> binding.youtubePlayerView.d()
            else -> binding.youtubePlayerView.e()
        }
    }

    /**
     * Used by the fullscreen toggle and the tilt handling; requesting landscape here is also what
     * lets the landscape tilt test match.
     */
    private fun enterLandscapeFullscreen() {
        binding.youtubePlayerView.d()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * Used by the back press, the fullscreen toggle and the tilt handling; requesting portrait
     * here is also what lets the portrait tilt test match.
     */
    private fun exitToPortrait() {
        binding.youtubePlayerView.e()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
