package unnamed

import android.animation.Animator
import android.view.View

/**
 * Fades targetView in and out as player state changes. A shown view hides itself again after
 * delay, but only while playing.
 */
class FadeOverlayController(val targetView: View) : YouTubePlayerListener {
    private var isStarted = false
    private var isVisible = true

    /**
     * Whether the video is currently playing. Only then a shown view is faded out again after [delay].
     * Defaults to false.
     */
    private var isPlaying = false

    /**
     * When this is locked, then the view will stay put and state won't be changed.
     * Defaults to false.
     */
    private var isLocked = false

    /**
     * Custom Animation Duration used for showing or hiding the view.
     * Default is 300ms
     */
    private var fadeDuration = 300L

    /**
     * Delay between two auto fades if no actions.
     * Defaults to 3000ms
     */
    private var delay = 3000L

    fun toggleVisibility() {
        // based on the result of isVisible it triggers a fade in/out
        animateAlpha(if (isVisible) 0f else 1f)
    }

    fun animateAlpha(alpha: Float) {
        if (isStarted && !isLocked) {
            // Any alpha other than 0 counts as visible, so toggleVisibility fades out next.
            isVisible = alpha != 0f
            // when alpha is shown, then a delayed auto hide should happen
            if (alpha != 1f || !isPlaying) {
                targetView.handler?.removeCallbacks(hideRunnable)
            } else {
                targetView.handler?.postDelayed(hideRunnable, delay)
            }

            // animates the view with the alpha value
            targetView.animate()
                .alpha(alpha)
                .setDuration(fadeDuration)
                .setListener(object : Animator.AnimatorListener {
                    // VISIBLE is set at the start and GONE only at the end, so both fades stay on
                    // screen for their whole duration.
                    override fun onAnimationStart(animation: Animator) {
                        if (alpha == 1f) targetView.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (alpha == 0f) targetView.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                .start()
        }
    }

    /**
     * A single instance, so removeCallbacks cancels exactly what postDelayed queued.
     */
    private var hideRunnable = Runnable { animateAlpha(0f) }

    fun updateAutoHideState(state: PlayerState) {
        when (state) {
            PlayerState.ENDED, PlayerState.PAUSED -> {
                isPlaying = false
            }
            PlayerState.PLAYING -> {
                isPlaying = true
            }
            else -> {}
        }
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
        // Runs first so that ENDED's fade in sees isPlaying false and cancels the auto-hide
        // instead of posting one.
        updateAutoHideState(state)
        when (state) {
            PlayerState.UNSTARTED, PlayerState.BUFFERING -> {
                // Must come before isStarted = false, because animateAlpha does nothing unless
                // started.
                animateAlpha(1f)
                isStarted = false
            }
            PlayerState.PAUSED, PlayerState.PLAYING, PlayerState.VIDEO_CUED -> {
                isStarted = true
                // PLAYING only schedules the hide and leaves the current alpha untouched.
                if (state == PlayerState.PLAYING) targetView.handler?.postDelayed(hideRunnable, delay)
                else targetView.handler?.removeCallbacks(hideRunnable)
            }
            PlayerState.ENDED -> animateAlpha(1f)
            PlayerState.UNKNOWN -> animateAlpha(1f)
        }
    }

    override fun onReady(youTubePlayer: YouTubePlayer) {}
    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlaybackRate) {}
    override fun onPlaybackQualityChange(
        youTubePlayer: YouTubePlayer,
        playbackQuality: VideoResolution,
    ) {
    }

    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {}
    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {}
    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {}
    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {}
    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {}
    override fun onApiChange(youTubePlayer: YouTubePlayer) {}
}
