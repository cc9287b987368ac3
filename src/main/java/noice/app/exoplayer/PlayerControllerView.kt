/*
 * Binds the player control layout's buttons to playback actions. Play/pause taps go through a
 * queue builder, skip taps go to a player host found from the context, and sleep-timer and speed
 * taps open dialogs. The context kept at construction is used by every handler. The media item set
 * from outside decides whether a play/pause tap posts a bus event instead of playing. The
 * sleep-timer dialog reports back through onSleepTimerSet, which stores the value in shared
 * PlayerState, swaps the icon, logs it, posts it on the bus and shows a toast.
 */
package noice.app.exoplayer

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.ui.PlayerControlView
import noice.app.R
import noice.app.model.ExoNotificationData
import noice.app.player.models.PlayerEvent
import noice.app.utils.PrefUtils
import unnamed.ActionEvent
import unnamed.AnalyticsTracker
import unnamed.AppUtils
import org.greenrobot.eventbus.EventBus
import unnamed.PlayQueueBuilder
import unnamed.PlaybackSpeedDialog
import unnamed.PlayerState
import unnamed.SleepTimerDialog
import unnamed.StringUtils
import unnamed.ViewFinder

@Suppress("TooManyFunctions")
class PlayerControllerView(context: Context, attrs: AttributeSet?) :
    PlayerControlView(context, attrs), SleepTimerDialog.Listener {
    /**
     * Set in initViews, which runs from init, so it is assigned before any listener can fire;
     * dialogs, toasts, colours and strings all use it.
     */
    private lateinit var ctx: Context

    /**
     * Each view field stays null when the inflated layout has no view with that id, so every use
     * goes through a safe call.
     */
    private var sleepImage: ImageView? = null
    private var playButton: ImageButton? = null
    private var pauseButton: ImageButton? = null
    private var fastForwardButton: ImageButton? = null
    private var rewindButton: ImageButton? = null
    private var loader: ProgressBar? = null
    private var playbackSpeedText: TextView? = null
    /**
     * Holds only the last shown dialog; every tap creates a new one and overwrites this field.
     */
    private var speedDialog: PlaybackSpeedDialog? = null
    private var sleepTimerDialog: SleepTimerDialog? = null

    /**
     * Null until setMediaContent is called; while it is null, the radio check in the play/pause
     * listener is false.
     */
    private var mediaContent: ExoNotificationData? = null
    /**
     * Last speed passed to setPlaybackSpeed; it seeds the speed dialog and is the value applied to
     * the player.
     */
    private var playbackSpeed: Float = DEFAULT_PLAYBACK_SPEED

    init {
        initViews(context)
    }

    /**
     * Public and not guarded, so a second call finds the views again and rebinds every listener to
     * the same handlers.
     */
    fun initViews(context: Context) {
        this.ctx = context
        sleepImage = ViewFinder.find(this, R.id.sleep) as ImageView?
        playButton = ViewFinder.find(this, R.id.exo_play) as ImageButton?
        pauseButton = ViewFinder.find(this, R.id.exo_pause) as ImageButton?
        loader = ViewFinder.find(this, R.id.loader) as ProgressBar?
        fastForwardButton = ViewFinder.find(this, R.id.exo_ffwd) as ImageButton?
        rewindButton = ViewFinder.find(this, R.id.exo_rew) as ImageButton?
        playbackSpeedText = ViewFinder.find(this, R.id.playBackSpeed) as TextView?

        if (!isInEditMode) {
            // Inside the edit-mode check, so the layout editor never reads preferences or sets
            // this listener.
            val config = PrefUtils.getAppConfig()
            // Any missing level of the config yields 0, which makes the radio comparison false, so
            // the tap falls through to playback.
            val version = config?.app_update_config?.android?.liveRadioUpdateVersionCode ?: 0
            ViewFinder.find(this, R.id.preClickPlayPause)?.setOnClickListener { view ->
                // Radio content whose required version code is above 224 raises event 199 instead of playing
                if (mediaContent?.isRadio == true && 224 < version) {
                    EventBus.getDefault().post(ActionEvent(null, 199))
                } else {
                    // post defers the work until the current click has been handled, so the play
                    // button's visibility is read afterwards on the UI thread.
                    post {
                        showPlaybackDialog()
                    }
                }
            }
        }

        fastForwardButton?.setOnClickListener { onFastForwardClick(it) }

        rewindButton?.setOnClickListener { onRewindClick(it) }

        sleepImage?.setOnClickListener { onSleepClick(it) }

        playbackSpeedText?.setOnClickListener { onPlaybackSpeedClick(it) }
    }

    /**
     * Passes the queue builder whether the play button is visible at this moment; the two branches
     * differ only in that flag.
     */
    private fun showPlaybackDialog() {
        if (playButton?.visibility == VISIBLE) {
            PlayQueueBuilder.Builder().play(ctx, true)
        } else {
            PlayQueueBuilder.Builder().play(ctx, false)
        }
    }

    /**
     * The label is chosen by exact comparison with 1f: 1.0 shows "1" in white, while 1.5 shows
     * "1,5" and 0.75 shows "0,75" in dull yellow.
     */
    fun setPlaybackSpeed(speed: Float) {
        playbackSpeed = speed
        val speeds: String
        when (speed) {
            DEFAULT_PLAYBACK_SPEED -> {
                playbackSpeedText?.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                speeds = playbackSpeed.toInt().toString()
            }
            else -> {
                playbackSpeedText?.setTextColor(ContextCompat.getColor(ctx, R.color.dull_yellow))
                speeds = StringUtils.replace(playbackSpeed.toString(), ".", ",")
            }
        }

        // The analytics event is logged on every call, even when the speed has not changed.
        val bundle = Bundle()
        bundle.putFloat("speed", speed)
        AnalyticsTracker.getInstance().logEvent("speed_adjusted", bundle)
        playbackSpeedText?.text = ctx.getString(R.string.playback_speed, speeds)
        // With no player attached, only the label and the stored speed change; the player gets the
        // speed on a later call.
        player?.setPlaybackParameters(PlaybackParameters(playbackSpeed))
    }

    private fun onFastForwardClick(view: View) {
        // If the lookup returns null, the tap does nothing.
        val exoPlayerController = AppUtils.findPlayerContext(ctx)
        // setShuffleEnabled(true) seeks forward one step (SEEK_MEDIA), false seeks back; see BasePlayerActivity.
        exoPlayerController?.setShuffleEnabled(true)
    }

    private fun onRewindClick(view: View) {
        val exoPlayerController = AppUtils.findPlayerContext(ctx)
        exoPlayerController?.setShuffleEnabled(false)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSleepClick(view: View) {
        // If no activity can be reached from the context, no dialog is shown.
        val pz = AppUtils.findActivity(ctx)
        if (pz != null) {
            val fragmentManager =
                pz.supportFragmentManager
            if (fragmentManager != null) {
                // The dialog starts from PlayerState.queueIndex, the same field updateSleepIcon
                // writes, and reports the choice back to this view through onSleepTimerSet.
                sleepTimerDialog = SleepTimerDialog.newInstance(
                    PlayerState.queueIndex,
                    this,
                    mediaContent?.entitySubType
                )
                sleepTimerDialog?.show(fragmentManager, "Sleep")
            }
        }
    }

    fun setMediaContent(mediaContent: ExoNotificationData?) {
        this.mediaContent = mediaContent
    }

    private fun onPlaybackSpeedClick(view: View) {
        val pz = AppUtils.findActivity(ctx)
        if (pz != null) {
            val fragmentManager =
                pz.supportFragmentManager
            if (fragmentManager != null) {
                // The dialog opens at the speed last stored by setPlaybackSpeed.
                speedDialog = PlaybackSpeedDialog.newInstance(playbackSpeed)
                speedDialog?.show(fragmentManager, "playback")
            }
        }
    }

    /**
     * Any event other than these four names leaves the loader as it is.
     */
    fun updateLoaderVisibility(playerEvent: PlayerEvent) {
        if (playerEvent.event == "SHOW_LOADER" ||
            playerEvent.event == "PLAY_SHOW_LOADER"
        ) {
            loader?.visibility = View.VISIBLE
        } else if (playerEvent.event == "END_LOADER" ||
            playerEvent.event == "PAUSE_END_LOADER"
        ) {
            loader?.visibility = View.GONE
        }
    }

    fun updateSleepIcon(sleepIn: Int) {
        // Writes the shared PlayerState field first, so other readers see the new timer. 0 shows
        // the plain icon; any other value, END_OF_TRACK included, shows the activated one.
        PlayerState.queueIndex = sleepIn
        if (PlayerState.queueIndex == 0) {
            sleepImage?.setImageResource(R.drawable.ic_sleep)
        } else {
            sleepImage?.setImageResource(R.drawable.ic_sleep_timer_activated)
        }
    }

    /**
     * Runs in this order: icon and shared state, analytics, bus event carrying the minutes, then a
     * toast unless minutesLeft is 0.
     */
    override fun onSleepTimerSet(minutesLeft: Int) {
        updateSleepIcon(minutesLeft)
        val bundle = Bundle()
        bundle.putInt("timer", minutesLeft)
        AnalyticsTracker.getInstance().logEvent("set_sleep_timer", bundle)
        EventBus.getDefault().post(
            ActionEvent(
                minutesLeft,
                134
            )
        )
        if (minutesLeft != 0) {
            // END_OF_TRACK is handled before the hour checks, because it would otherwise match the
            // two-hour branch.
            if (minutesLeft == SleepTimerDialog.END_OF_TRACK) {
                AppUtils.showToast(
                    AppUtils.unwrapActivity(ctx),
                    ctx.getString(R.string.sleep_time_end_of_track)
                )
            } else if (minutesLeft >= MINUTES_IN_AN_HOUR) {
                // Hours are not calculated from the minutes: 90 shows the one-hour message, and
                // 150 or 300 both show the two-hour message.
                if (minutesLeft >= MINUTES_IN_AN_HOUR * 2) {
                    AppUtils.showToast(
                        AppUtils.unwrapActivity(ctx),
                        ctx.getString(
                            R.string.sleep_time_msg_hour,
                            TWO_HOURS
                        )
                    )
                } else {
                    AppUtils.showToast(
                        AppUtils.unwrapActivity(ctx),
                        ctx.getString(
                            R.string.sleep_time_msg_hour,
                            1
                        )
                    )
                }
            } else {
                // Values below 60, such as 45, show the minutes message with the raw number.
                AppUtils.showToast(
                    AppUtils.unwrapActivity(ctx),
                    ctx.getString(
                        R.string.sleep_time_msg_min,
                        minutesLeft
                    )
                )
            }
        }
    }

    companion object {
        private const val MINUTES_IN_AN_HOUR = 60
        private const val TWO_HOURS = 2
        private const val DEFAULT_PLAYBACK_SPEED = 1f
    }
}
