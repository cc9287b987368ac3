/*
 * A compact player bar that mirrors the item playing in the full-player bottom sheet and controls
 * that sheet. The init block inflates the bar and hides it. bindData takes an ExoNotificationData
 * and a media type (live stream, radio or default) and sets the title, subtitle, artwork,
 * progress, sleep/rewind button and play icon from them. onPlayerEvent and the control view's
 * progress listener keep the icon and bar current afterwards. setUp wires the sheet's toolbar, its
 * state callback and the bar's click handlers, and shared flags in AdStateHolder and PlayerState
 * suppress most of this while an ad plays. setUp and setLiveStreamManager must run before bindData
 * and before any click, because the bottom-sheet fields and liveStreamManager are lateinit and are
 * read without checks on those paths.
 */
package noice.app.views

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.bottomsheet.BottomSheetBehavior

import noice.app.BaseApplication
import noice.app.R
import noice.app.exoplayer.CompanionAdView
import noice.app.model.ExoNotificationData
import noice.app.player.models.PlayerEvent
import noice.app.utils.PrefUtils

import org.greenrobot.eventbus.EventBus
import unnamed.AdStateHolder
import unnamed.AnalyticsTracker
import unnamed.BaseMiniView
import unnamed.BooleanCallback
import unnamed.BottomSheetBinding
import unnamed.BusEvent
import unnamed.ColorResolver
import unnamed.ContentActionMenu
import unnamed.PlayQueueBuilder
import unnamed.PlayerState
import unnamed.DeviceInfo
import unnamed.ImageLoader
import unnamed.LiveStreamManager
import unnamed.MediaContentMapper
import unnamed.MiniPlayerBinding
import unnamed.ModerationEventListener
import unnamed.NetworkUtils
import unnamed.SleepTimerDialog
import unnamed.TooltipFragment
import unnamed.ContentPosition
import unnamed.TooltipParams
import unnamed.put

/**
 * Also acts as SleepTimerDialog.Listener, so the dialog opened from the radio sleep button reports
 * back through onSleepTimerSet.
 */
class MiniPlayerView(context: Context, attrs: AttributeSet?) :
    BaseMiniView(context, attrs), SleepTimerDialog.Listener {

    /**
     * Context given at construction and set in initViews; used for strings and dimensions, and to
     * find the hosting activity.
     */
    private lateinit var ctx: Context
    private lateinit var binding: MiniPlayerBinding
    /**
     * The item currently shown; bindData and showAd replace it, and analytics, tooltips and the
     * action menu read it. A null item is tolerated through safe calls.
     */
    private var notificationData: ExoNotificationData? = null
    /**
     * The tooltip over the expanded full player; VideoTooltipLayoutListener replaces it each time
     * it fires.
     */
    private var expandedFragment: TooltipFragment? = null
    /**
     * The tooltip anchored on the mini bar itself; MiniTooltipLayoutListener replaces it each time
     * it fires.
     */
    private var collapsedFragment: TooltipFragment? = null

    private var sleepTimerDialog: SleepTimerDialog? = null
    /**
     * Set to true when the sheet reaches STATE_EXPANDED and to false at STATE_HIDDEN;
     * STATE_COLLAPSED leaves it as it was.
     */
    private var expanded: Boolean = false
    /**
     * Every click handler in setUp reads this first, so it must be assigned before the first
     * click.
     */
    private lateinit var liveStreamManager: LiveStreamManager

    /**
     * Assigned in setUp. bindData checks isInitialized before using it, but showVideoTooltip does
     * not.
     */
    private lateinit var bottomSheetBinding: BottomSheetBinding
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    private lateinit var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback
    private val wasVisible: Boolean = visibility == View.VISIBLE
    /**
     * One of the MEDIA_TYPE_ constants. It stays at the default until bindData sets it, and it
     * selects the icons, artwork layout and click behaviour.
     */
    private var mediaType: Int = MEDIA_TYPE_DEFAULT

    /**
     * Runs during construction, so the view starts inflated but GONE until show is called.
     */
    init {
        initViews(context)
    }

    /**
     * Exposes the companion ad slot inside the mini layout to callers.
     */
    fun getCompanionSlot(): CompanionAdView = binding.miniCompanionAdSlot

    fun getLiveStreamManager(): LiveStreamManager = liveStreamManager

    fun setLiveStreamManager(value: LiveStreamManager) {
        liveStreamManager = value
    }

    /**
     * Removes the bottom sheet callback when the view is detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // checks if field is initialized before accessing it.
        if (::bottomSheetBehavior.isInitialized && ::bottomSheetCallback.isInitialized) {
            bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
        }
    }

    /**
     * Returns the type passed to the last bindData, or MEDIA_TYPE_DEFAULT if none.
     */
    fun getMiniPlayerMediaType(): Int = mediaType

    /**
     * Routes every progress tick of the full player's control view to the mini bar.
     */
    private fun setUpInternal(playerView: com.google.android.exoplayer2.ui.PlayerControlView) {
        playerView.setProgressUpdateListener { position, _ ->
            onProgressUpdate(playerView, position)
        }
    }

    /**
     * Turns the position into a percentage of the duration: 45000 ms of 180000 ms gives 45000 *
     * 100 / 180000 = 25. While an ad plays the bar keeps the 0 that showAdMode set. A duration of
     * zero or less, such as an unknown length, skips the update instead of dividing by it.
     */
    private fun onProgressUpdate(playerView: com.google.android.exoplayer2.ui.PlayerControlView, position: Long) {
        if (AdStateHolder.isAdPlaying)
            return

        val exoPlayer = playerView.player

        val duration: Long = if (exoPlayer != null) {
            exoPlayer.duration
        } else {
            1
        }

        if (duration > 0) {
            setProgress((position * 100 / duration).toInt())
        }
    }

    private fun initViews(context: Context) {
        this.ctx = context
        val from = LayoutInflater.from(context)
        // attachToRoot is true, so this view becomes the parent of the inflated layout.
        binding = MiniPlayerBinding.inflate(from, this, true)
        visibility = View.GONE
    }

    fun isExpanded(): Boolean {
        return this.expanded
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    /**
     * Gives the bar its ad look: a fixed title, no subtitle or video icon, no sleep button, a 40dp
     * placeholder image and progress reset to 0. bindData returns right after calling it, so none
     * of the item's own fields are applied during an ad.
     */
    private fun showAdMode() {
        binding.progressBar.visibility = View.VISIBLE
        binding.subtitle.visibility = View.GONE
        binding.title.text = ctx.getString(R.string.advertisement)

        binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        binding.sleepButton.visibility = View.GONE

        updateArtworkSize()
        setProgress(0)
        binding.artwork.setImageResource(R.drawable.ic_no_ad_image_sq)
    }

    /**
     * Called from the STATE_EXPANDED branch of the sheet callback. contentFormat follows
     * AdStateHolder.isOfflineMode, and streamType follows the item's isDownloaded flag.
     */
    private fun recordPlayerPageViewed() {
        val contentFormat = if (AdStateHolder.isOfflineMode) "video" else "audio"

        // Backfill isDownloaded only when not already set.
        if (notificationData?.isDownloaded == null && notificationData != null) {
            // The result is written back into notificationData. Later calls, and the play/pause
            // network check in setUp, then see the cached value and skip the tracker.
            val downloadTracker =
                BaseApplication.getInstance().getDownloadTracker()
            notificationData?.isDownloaded = downloadTracker.isCompletedFromSource(
                notificationData?.id,
                notificationData?.songUrl
            )
        }

        val streamType =
            if (notificationData?.isDownloaded == true) "downloaded" else "streamed"

        AnalyticsTracker.logEventWithSession(
            "player_page_viewed",
            Bundle().apply {
                put("contentId", notificationData?.id)
                put("contentTitle", notificationData?.title)
                put("vertical", notificationData?.entitySubType)
                put("catalogId", notificationData?.catalogId)
                put("catalogTitle", notificationData?.catalogTitle)
                put("catalogSource", notificationData?.source)
                put("contentFormat", contentFormat)
                put("streamType", streamType)
            })
    }

    /**
     * Stores the type and item first, because dismissFragments compares tooltips against the new
     * item's id and video flag. It then syncs the play icon, progress bar visibility, artwork,
     * sleep button, subtitle, progress and title in that order. While an ad plays it stops after
     * showAdMode.
     */
    fun bindData(exoNotificationData: ExoNotificationData?, mediaType: Int) {
        this.mediaType = mediaType
        this.notificationData = exoNotificationData
        if (::bottomSheetBinding.isInitialized) bottomSheetBinding.toolbarPlayer.bindData(exoNotificationData)
        dismissFragments()
        // A live stream gets no play-state sync here. Other types ask the player activity whether
        // this id is playing and replay PLAY or PAUSE_END_LOADER through onPlayerEvent. A missing
        // activity or state falls to PAUSE_END_LOADER, which shows the play icon.
        when (mediaType) {
            MEDIA_TYPE_LIVE_STREAM -> {
            }

            else -> {
                val fragmentActivity =
                    DeviceInfo.findPlayerContext(ctx)
                val playbackState = fragmentActivity?.getPlaybackState(exoNotificationData?.id)
                if (playbackState?.isPlaying == true) {
                    onPlayerEvent(PlayerEvent("PLAY"))
                } else {
                    onPlayerEvent(PlayerEvent("PAUSE_END_LOADER"))
                }
            }
        }

        if (mediaType == MEDIA_TYPE_LIVE_STREAM
            || mediaType == MEDIA_TYPE_RADIO
        ) {
            binding.progressBar.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.VISIBLE
        }

        //------------------- Code to check ad state --------------------//
        if (AdStateHolder.isAdPlaying) {
            showAdMode()
            return
        }
        //----------------- check ad state code end ----------------------//
        showVideoTooltip()

        // getArtworkUrl also resizes the artwork card for the current type, so it must run before
        // the image loads.
        var imageUrl = getArtworkUrl(exoNotificationData)

        if (mediaType == MEDIA_TYPE_LIVE_STREAM) {
            // Live stream artwork uses the profile placeholder and a transparent card background.
            ImageLoader.loadUrlIntoViewWithView(
                this,
                binding.artwork,
                imageUrl ?: "",
                placeholder = R.drawable.ic_user_profile,
                fallbackUrl = exoNotificationData?.image
            )
            binding.artworkCard.setCardBackgroundColor(
                ColorResolver.getColor(
                    BaseApplication.getAppContext(), android.R.color.transparent
                )
            )
        } else {
            // The listener ignores the loaded flag: after every load attempt, successful or not,
            // it tries to show the mini tooltip.
            ImageLoader.loadUrlWithListener(
                this,
                binding.artwork,
                imageUrl ?: "",
                fallbackUrl = exoNotificationData?.image,
                listener = object : BooleanCallback<Boolean> {
                    override fun logResult(loaded: Boolean) {
                        showMiniTooltip()
                    }
                })
        }


        // The same button serves two roles. Radio shows a sleep icon that reflects the shared
        // timer, default types show a 10s rewind icon, and the click handler in setUp branches the
        // same way.
        when (mediaType) {

            MEDIA_TYPE_LIVE_STREAM -> {
                binding.sleepButton.visibility = View.GONE
                binding.loader.visibility = View.GONE
            }

            MEDIA_TYPE_RADIO -> {
                binding.sleepButton.visibility = View.VISIBLE
                // updateSleepIcon also writes the value back to AdStateHolder.sleepTime, which
                // here leaves it unchanged.
                updateSleepIcon(AdStateHolder.sleepTime)
            }

            else -> {
                binding.sleepButton.visibility = View.VISIBLE
                binding.sleepButton.setImageResource(R.drawable.ic_backward_10s)
            }
        }

        binding.subtitle.visibility = View.VISIBLE

        // Radio prefers subTitle and falls back to catalogTitle. Other types prefer catalogTitle,
        // then subTitle, then an empty string.
        if (mediaType == MEDIA_TYPE_RADIO) {
            if (!exoNotificationData?.subTitle.isNullOrEmpty()) {
                binding.subtitle.text = exoNotificationData?.subTitle.toString()
            } else {
                binding.subtitle.text = exoNotificationData?.catalogTitle.toString()
            }
        } else {
            if (!exoNotificationData?.catalogTitle.isNullOrEmpty()) {
                binding.subtitle.text = exoNotificationData?.catalogTitle
            } else if (!exoNotificationData?.subTitle.isNullOrEmpty()) {
                binding.subtitle.text = exoNotificationData?.subTitle.toString()
            } else {
                binding.subtitle.text = ""
            }
        }


        // Sets the starting position from the item: timeElapsed 30 with duration 120 gives 100 *
        // 30 / 120 = 25. Dividing by a Float keeps the fraction, and the progress listener
        // overwrites the value on the next tick.
        binding.progressBar.progress =
            (100f * ((exoNotificationData?.timeElapsed ?: 1) / (exoNotificationData?.duration
                ?: 1).toFloat())).toInt()

        // A video item gets a leading video icon on the title. Any other item clears the drawable,
        // so a rebound view does not keep the previous item's icon.
        if (exoNotificationData?.showVideo == true)
            binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_video_filled,
                0,
                0,
                0
            )
        else
            binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)

        binding.title.text = exoNotificationData?.title.toString()

    }

    /**
     * Sets a fixed 40dp square with FIT_XY scaling, the layout used for ads.
     */
    private fun updateArtworkSize() {
        binding.artworkCard.layoutParams.width = ctx.resources.getDimensionPixelSize(R.dimen.dp40)
        binding.artworkCard.layoutParams.height = ctx.resources.getDimensionPixelSize(R.dimen.dp40)
        binding.artwork.scaleType = ImageView.ScaleType.FIT_XY
    }

    /**
     * Closes tooltips that no longer fit the bound item. While an ad plays both close. Otherwise
     * the mini tooltip closes when it was built for another item id, and the expanded one closes
     * when the current item has no playable video.
     */
    private fun dismissFragments() {
        if (AdStateHolder.isAdPlaying
            || (collapsedFragment?.isAdded == true && collapsedFragment?.tooltipId != notificationData?.id)
        ) {
            collapsedFragment?.dismissTooltip()
        }

        if (AdStateHolder.isAdPlaying
            || (expandedFragment?.isAdded == true && notificationData?.hasPlayableVideo() == false)
        ) {
            expandedFragment?.dismissTooltip()
        }
    }

    /**
     * Schedules the one-time video tooltip on the mini bar. It returns early when an ad plays,
     * when the sheet is not hidden, when the tooltip is already added, when the preference says it
     * was shown, or when there is no playable video. It reads bottomSheetBehavior, so setUp must
     * have run. If every check passes, a layout listener waits until this view has a size before
     * building the tooltip.
     */
    private fun showMiniTooltip() {
        if (AdStateHolder.isAdPlaying) {
            return
        }

        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            return
        }

        val isCollapsedTooltipShown =
            collapsedFragment != null && collapsedFragment?.isAdded ?: false
        if (isCollapsedTooltipShown) {
            return
        }

        if (PrefUtils.isMiniTooltipShown()) {
            return
        }

        val hasVideo = notificationData?.hasPlayableVideo()
        if (hasVideo != true) {
            return
        }

        viewTreeObserver.addOnGlobalLayoutListener(MiniTooltipLayoutListener(this, this))
    }

    /**
     * The expanded-player counterpart of showMiniTooltip: it only runs with the sheet fully
     * expanded, and it measures the bottom sheet rather than the mini bar. This view is registered
     * as the listener's target for the tooltip fields.
     */
    private fun showVideoTooltip() {
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            return
        }

        if (AdStateHolder.isAdPlaying) {
            return
        }

        val isExpandedTooltipShown =
            expandedFragment != null && expandedFragment?.isAdded ?: false
        if (isExpandedTooltipShown) {
            return
        }

        val hasVideo = notificationData?.hasPlayableVideo()
        if (hasVideo != true) {
            return
        }

        if (PrefUtils.isVideoTooltipShown()) {
            return
        }

        val view: View = bottomSheetBinding.bottomSheetPlayer
        view.viewTreeObserver.addOnGlobalLayoutListener(VideoTooltipLayoutListener(view, this))
    }

    /**
     * Builds one tooltip over anchorView, shows it in the host activity and returns it, so the
     * caller can keep it in expandedFragment or collapsedFragment. dismissVideo chooses which
     * preference the button marks: true marks the video tooltip and false the mini one.
     * anchorWidth is passed as the target's scale.
     */
    private fun buildTooltipFragment(
        anchorView: View,
        title: String?,
        messages: String?,
        dismissVideo: Boolean,
        anchorWidth: Float
    ): TooltipFragment {
        // Declared before the builder so the button listener can dismiss the built tooltip. It is
        // assigned before the tooltip is shown, so it is set by the time the listener runs.
        var tooltip: TooltipFragment? = null
        val list = ArrayList<TooltipParams>()
        tooltip = TooltipFragment.Builder()
            .setId(notificationData?.id.toString())
            .setOffset(8)
            .setPadding(8)
            .setArrow(false)
            .setTextSize(R.dimen.sp14)
            .setButtonText(context.getString(R.string.oke))
            .setButtonListener(object : ModerationEventListener<Boolean> {
                override fun onCodeChanged(data: Boolean, code: Int) {
                    // Only codes 77 and 88 mark the preference and close the tooltip. Any other
                    // code is ignored and leaves the preference unset, so the tooltip can appear
                    // again on a later trigger.
                    if (code != 77 && code != 88) {
                        return
                    }

                    if (!dismissVideo) {
                        PrefUtils.setMiniTooltipShown(true)
                    } else {
                        PrefUtils.setVideoTooltipShown(true)
                    }

                    tooltip?.dismiss()
                }
            })
            .setBackgroundColor(R.color.black70)
            .build()
        // The anchor highlight is transparent. The player activity's window, which may be null,
        // travels with the parameters.
        val resolvedAnchorBackgroundColor = ColorResolver.getColor(
            context,
            R.color.transparent
        )
        val activity = DeviceInfo.findPlayerContext(ctx)
        val activityWindow = activity?.window
        list.add(
            TooltipParams(
                anchorView,
                title,
                messages,
                backgroundColor = resolvedAnchorBackgroundColor,
                anchorOffset = 8,
                tooltipContentPosition = ContentPosition.BOTTOM,
                scale = anchorWidth,
                window = activityWindow
            )
        )
        // Requires ctx to unwrap to an AppCompatActivity, because the cast throws otherwise.
        val hostActivity = DeviceInfo.unwrapActivity(ctx) as AppCompatActivity
        tooltip!!.show(
            hostActivity,
            hostActivity.supportFragmentManager,
            list
        )
        return tooltip!!
    }

    /**
     * The ad counterpart of bindData; it leaves mediaType unchanged. Tooltips are dismissed before
     * notificationData is replaced, so dismissFragments still compares against the previous item.
     * The URL from getArtworkUrl is not used here; only its resizing of the card takes effect.
     */
    fun showAd(exoNotificationData: ExoNotificationData?) {
        dismissFragments()
        this.notificationData = exoNotificationData
        binding.subtitle.visibility = View.GONE
        binding.title.text = ctx.getString(R.string.advertisement)
        binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        binding.sleepButton.visibility = View.GONE
        getArtworkUrl(exoNotificationData)
        setProgress(0)
    }

    /**
     * Branch order decides the layout. An ad wins over the content type, and an audio subtype wins
     * over a live stream. For example, an audio item bound as a live stream gets the 30dp wide,
     * wrap-height card and the compressed image URL, not the 40dp center-cropped one.
     */
    fun getArtworkUrl(exoNotificationData: ExoNotificationData?): String? {
        var imageUrl: String? = null

        if (AdStateHolder.isAdPlaying) {
            updateArtworkSize()
            imageUrl = exoNotificationData?.get300x300ImageUrl()
        } else if (DeviceInfo.isAudioType(exoNotificationData?.entitySubType)) {
            binding.artworkCard.layoutParams.width = ctx.resources.getDimensionPixelSize(R.dimen.dp30)
            binding.artworkCard.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.artwork.scaleType = ImageView.ScaleType.FIT_XY
            imageUrl = exoNotificationData?.getCompressedImageUrl()
        } else if (mediaType == MEDIA_TYPE_LIVE_STREAM) {
            binding.artworkCard.layoutParams.width = ctx.resources.getDimensionPixelSize(R.dimen.dp40)
            binding.artworkCard.layoutParams.height = ctx.resources.getDimensionPixelSize(R.dimen.dp40)
            binding.artwork.scaleType = ImageView.ScaleType.CENTER_CROP
            imageUrl = exoNotificationData?.get300x300ImageUrl()
        } else {
            binding.artworkCard.layoutParams.width = ctx.resources.getDimensionPixelSize(R.dimen.dp40)
            binding.artworkCard.layoutParams.height = ctx.resources.getDimensionPixelSize(R.dimen.dp40)
            binding.artwork.scaleType = ImageView.ScaleType.FIT_XY
            imageUrl = exoNotificationData?.get300x300ImageUrl()
        }

        return imageUrl
    }

    /**
     * Maps string events to the play/pause icon and the loader. PLAY and PLAY_SHOW_LOADER show
     * stop for radio and live stream and pause otherwise, and only PLAY_SHOW_LOADER also shows the
     * loader. A null or unknown event changes nothing.
     */
    fun onPlayerEvent(playerEvent: PlayerEvent?) {
        when (playerEvent?.event) {

            "PLAY_SHOW_LOADER", "PLAY" -> {
                if (mediaType == MEDIA_TYPE_RADIO || mediaType == MEDIA_TYPE_LIVE_STREAM) {
                    binding.playPauseButton.setImageResource(R.drawable.ic_stop)
                } else {
                    binding.playPauseButton.setImageResource(R.drawable.ic_pause_grey_white)
                }

                if (playerEvent?.event == "PLAY_SHOW_LOADER") {
                    binding.loader.visibility = View.VISIBLE
                }
            }

            "PAUSE_END_LOADER" -> {
                binding.loader.visibility = View.GONE
                binding.playPauseButton.setImageResource(R.drawable.ic_play_grey_white)
            }

            "SHOW_LOADER" -> binding.loader.visibility = View.VISIBLE
            "END_LOADER" -> binding.loader.visibility = View.GONE
        }
    }

    /**
     * Keeps the bar on screen while an ad plays, whatever the caller asked.
     */
    fun hideMiniPlayer() {
        if (AdStateHolder.isAdPlaying) {
            return
        }
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
    }

    /**
     * Callers pass a percentage, as computed in onProgressUpdate and bindData.
     */
    fun setProgress(progress: Int) {
        binding.progressBar.progress = progress
    }

    /**
     * Stores the value in the shared AdStateHolder.sleepTime, then picks the icon: 0 means no
     * timer, and any other value shows the active icon.
     */
    private fun updateSleepIcon(repeatModeIndex: Int) {
        AdStateHolder.sleepTime = repeatModeIndex
        val queueIndexValue = AdStateHolder.sleepTime
        if (queueIndexValue == 0) {
            binding.sleepButton.setImageResource(R.drawable.ic_sleep)
        } else {
            binding.sleepButton.setImageResource(R.drawable.ic_sleep_timer_activated)
        }
    }

    /**
     * Only radio updates the icon, but every call logs the value and posts a BusEvent with key
     * 134, including 0. The toast is then chosen: 0 shows none, and END_OF_TRACK is checked before
     * the numeric ranges. Below 60 shows minutes, 60 to 119 shows one hour, and anything higher
     * shows two hours, so 90 gives the one-hour message.
     */
    override fun onSleepTimerSet(minutes: Int) {
        if (mediaType == MEDIA_TYPE_RADIO) {
            updateSleepIcon(minutes)
        }

        val bundle = Bundle()
        bundle.putInt("timer", minutes)
        AnalyticsTracker.logEvent("set_sleep_timer", bundle)
        EventBus.getDefault().post(
            BusEvent(
                minutes,
                134
            )
        )
        if (minutes == 0) return
        if (minutes == SleepTimerDialog.END_OF_TRACK) {
            DeviceInfo.showToast(
                DeviceInfo.unwrapActivity(ctx),
                ctx.getString(R.string.sleep_time_end_of_track)
            )
        } else if (minutes < 60) {
            DeviceInfo.showToast(
                DeviceInfo.unwrapActivity(ctx),
                ctx.getString(R.string.sleep_time_msg_min, AdStateHolder.sleepTime)
            )
        } else if (minutes < 120) {
            DeviceInfo.showToast(
                DeviceInfo.unwrapActivity(ctx),
                ctx.getString(R.string.sleep_time_msg_hour, 1)
            )
        } else {
            DeviceInfo.showToast(
                DeviceInfo.unwrapActivity(ctx),
                ctx.getString(R.string.sleep_time_msg_hour, 2)
            )
        }
    }

    /**
     * Connects the mini bar to the full player sheet and must run before bindData reaches the
     * tooltip code. It stores the binding and behavior, hooks the progress listener, wires the
     * toolbar, registers the state callback and sets the three click handlers.
     */
    fun setUp(bottomSheetBinding: BottomSheetBinding) {
        this.bottomSheetBinding = bottomSheetBinding

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetBinding.bottomSheetPlayer)

        val playerControlView = bottomSheetBinding.playerControlView
        setUpInternal(playerControlView)
        // The full player's toolbar: its tabs switch the player detail between video and audio, Kembali collapses the
        // sheet and Menu opens the action menu (in its player mode) for the playing item.
        val toolbar = bottomSheetBinding.toolbarPlayer
        toolbar.setVideoTabClickListener { toolbar.setSelected("STREAM_TYPE_VIDEO"); toolbar.notifyStreamType("STREAM_TYPE_VIDEO") }
        toolbar.setAudioTabClickListener { toolbar.setSelected("STREAM_TYPE_AUDIO"); toolbar.notifyStreamType("STREAM_TYPE_AUDIO") }
        toolbar.setBackClick { bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED }
        toolbar.setThreeDotListener {
            // The menu is built when the button is tapped, so it carries the item bound last. It
            // opens only when an activity is found.
            val menu = ContentActionMenu()
            menu.arguments = Bundle().apply {
                putParcelable("EPISODE", MediaContentMapper.toContent(notificationData, null))
                putString("ENTITY_SUB_TYPE", "${notificationData?.entitySubType}")
            }
            DeviceInfo.findActivity(ctx)?.let { menu.show(it.supportFragmentManager, "noiceMenu") }
        }

        // On HIDDEN it resets to the audio tab, tries the mini tooltip, closes the expanded one
        // and sets a black status bar. On EXPANDED it shows the bar, tries the video tooltip,
        // closes the mini one, logs a page view and restores the default status bar color unless
        // an ad plays.
        bottomSheetCallback =
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, state: Int) {

                    when (state) {
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            setExpanded(false)
                            // The expand button later reads this flag: when it is set, the sheet
                            // reopens on the video tab and the flag is cleared.
                            PlayerState.repeatEnabled =
                                AdStateHolder.isOfflineMode
                            toolbar.setSelected("STREAM_TYPE_AUDIO")
                            toolbar.notifyStreamType("STREAM_TYPE_AUDIO")
                            showMiniTooltip()
                            expandedFragment?.dismiss()
                            DeviceInfo.findPlayerContext(ctx)?.updateStatusBarColor(Color.BLACK)
                        }

                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            DeviceInfo.findPlayerContext(ctx)?.updateStatusBarColor(Color.BLACK)
                        }

                        BottomSheetBehavior.STATE_EXPANDED -> {
                            setExpanded(true)
                            show()
                            showVideoTooltip()
                            collapsedFragment?.dismiss()
                            recordPlayerPageViewed()
                            if (!AdStateHolder.isAdPlaying) {
                                DeviceInfo.findPlayerContext(ctx)?.updateStatusBarColor()
                            }
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            }
        // onDetachedFromWindow removes the callback again with removeBottomSheetCallback.
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)

        // Ignored while liveStreamManager reports a pending request. Radio opens the sleep dialog
        // with the current sleepTime and this view as listener. Other types call
        // setShuffleEnabled(false) on the player activity and log a backward click.
        binding.sleepButton.setOnClickListener { view ->
            if (liveStreamManager.getIsRequested()) {
                return@setOnClickListener
            }
            if (mediaType == MEDIA_TYPE_RADIO) {
                val fragmentManager =
                    DeviceInfo.findActivity(ctx)?.supportFragmentManager

                // Without an activity no dialog opens, but the click is still logged.
                if (fragmentManager != null) {
                    sleepTimerDialog = SleepTimerDialog.newInstance(
                        AdStateHolder.sleepTime,
                        this,
                        notificationData?.entitySubType
                    )
                    sleepTimerDialog?.show(fragmentManager, "Sleep")
                }
                AnalyticsTracker.logEventWithSession(
                    "click_sleep_on_miniplayer",
                    Bundle().apply {
                        put("radioId", notificationData?.catalogId)
                        put("radioTitle", notificationData?.catalogTitle)
                        put("liveProgramId", notificationData?.id)
                        put("liveProgramTitle", notificationData?.title)
                        put("catalogSource", notificationData?.source)
                        put("source", "mini player")
                    })
            } else {
                val playerActivity = DeviceInfo.findPlayerContext(ctx)
                playerActivity?.setShuffleEnabled(false)
                AnalyticsTracker.logEventWithSession(
                    "click_backward_on_miniplayer",
                    Bundle().apply {
                        put("entityType", notificationData?.entityType)
                        put("entitySubtype", notificationData?.entitySubType)
                        put("catalogTitle", notificationData?.catalogTitle)
                        put("catalogId", notificationData?.catalogId)
                        put("contentTitle", notificationData?.title)
                        put("contentId", notificationData?.id)
                        put(
                            "genre",
                            notificationData?.genres
                                ?.mapNotNull { it.name })
                        put("source", "mini player")
                        put("catalogSource", notificationData?.source)
                    })
            }
        }
        // Ignored while a live stream request is pending. For a live stream the button only ends
        // an active stream and never starts playback.
        binding.playPauseButton.setOnClickListener { view ->
            if (liveStreamManager.getIsRequested()) {
                return@setOnClickListener
            }
            if (mediaType == MEDIA_TYPE_LIVE_STREAM) {
                if (liveStreamManager.isActive()) {
                    liveStreamManager.endStream()
                }
                return@setOnClickListener
            }
            // Radio and the other types use separate control views, so the player is taken from
            // the one matching the bound type.
            val player =
                if (mediaType == MEDIA_TYPE_RADIO)
                    bottomSheetBinding.radioPlayerControlView.player
                else
                    bottomSheetBinding.playerControlView.player
            // Not downloaded, no network and the player not ready to play: the mini player hides instead of
            // trying to play. hideMiniPlayer does nothing while an ad plays.
            if (notificationData?.isDownloaded != true
                && !NetworkUtils.isNetworkAvailable(
                    ctx
                ) && player?.playbackState != com.google.android.exoplayer2.Player.STATE_READY
            ) {
                hideMiniPlayer()
                return@setOnClickListener
            }
            show()
            // When player.isPlaying is true, play is started with false. Otherwise the queue is started
            // with true and the play source is recorded below.
            if (player?.isPlaying == true) {
                PlayQueueBuilder.Builder().play(ctx, false)
            } else {
                if (mediaType == MEDIA_TYPE_RADIO) {
                    val appConfig = PrefUtils.getAppConfig()
                    val appUpdateConfig = appConfig?.app_update_config
                    var ver =
                        appUpdateConfig?.android?.liveRadioUpdateVersionCode
                    if (ver == null) ver = 0
                    // Live radio asks for an app update when the configured version is above 224
                    val needsUpdate = 224 < ver
                    if (needsUpdate) {
                        EventBus.getDefault().post(
                            BusEvent(
                                player = null,
                                key = 199
                            )
                        )
                        return@setOnClickListener
                    }
                }
                PlayQueueBuilder.Builder().play(ctx, true)
                PlayerState.playButtonPosition = "mini_player"
            }
        }
        // Ignored while a live stream request is pending. A live stream opens its own sheet
        // instead. Otherwise it logs analytics and expands the bottom sheet last, which triggers
        // the STATE_EXPANDED branch of the callback.
        binding.expandButton.setOnClickListener {
            if (liveStreamManager.getIsRequested()) {
                return@setOnClickListener
            }
            if (mediaType == MEDIA_TYPE_LIVE_STREAM) {
                liveStreamManager.showSheet()
                return@setOnClickListener
            }
            if (PlayerState.repeatEnabled) {
                PlayerState.repeatEnabled = false
                bottomSheetBinding.toolbarPlayer.setSelected("STREAM_TYPE_VIDEO")
                bottomSheetBinding.toolbarPlayer.notifyStreamType("STREAM_TYPE_VIDEO")
            }

            DeviceInfo.findPlayerContext(ctx)?.sendToMediaService(null)
            // isRadio true keeps the radio name. Otherwise a podcast subtype gives
            // Podcast_MediaPlayer, and any other subtype, null included, gives
            // Audiobook_MediaPlayer.
            var screenName = "Radio_MediaPlayer"

            if (notificationData?.isRadio != true) {
                screenName =
                    if (notificationData?.entitySubType == "podcast") "Podcast_MediaPlayer" else "Audiobook_MediaPlayer"
            }
            AnalyticsTracker.logEventWithSession(
                "screen_view",
                Bundle().apply {
                    put("screen_name", screenName)
                    put("previousScreen", "Home")
                    put("catalogTitle", notificationData?.catalogTitle)
                    put("catalogId", notificationData?.catalogId)
                    put("contentTitle", notificationData?.title)
                    put("contentId", notificationData?.id)
                    put("entitySubtype", notificationData?.entitySubType)
                })
            // The expand click is logged only for a bound item that is not radio.
            if (notificationData != null && notificationData?.isRadio != true) {
                AnalyticsTracker.logEventWithSession(
                    "click_expand_miniplayer",
                    Bundle().apply {
                        put("entityType", notificationData?.entityType)
                        put("entitySubtype", notificationData?.entitySubType)
                        put("catalogTitle", notificationData?.catalogTitle)
                        put("catalogId", notificationData?.catalogId)
                        put("contentTitle", notificationData?.title)
                        put("contentId", notificationData?.id)
                        put(
                            "genre",
                            notificationData?.genres
                                ?.mapNotNull { it.name })
                        put("source", "mini player")
                        put("catalogSource", notificationData?.source)
                    })
            }
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    /**
     * Shows the video tooltip on the expanded player once the bottom sheet has been measured.
     */
    private class VideoTooltipLayoutListener(
        private val view: View,
        private val miniPlayerView: MiniPlayerView
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Layout can pass many times. Passes where the sheet has no size yet are skipped, and the
         * first measured pass removes the listener, so the tooltip is built once. It scrolls the
         * player content to the top, closes any earlier expanded tooltip and anchors the new one
         * on the toolbar.
         */
        override fun onGlobalLayout() {
            if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                miniPlayerView.bottomSheetBinding.playerScrollView.fullScroll(View.FOCUS_UP)
                miniPlayerView.expandedFragment?.dismiss()
                val title = miniPlayerView.ctx.getString(R.string.want_to_watch_the_video)
                val message =
                    miniPlayerView.ctx.getString(R.string.all_you_have_to_do_is_switch_the_video_mode)
                miniPlayerView.expandedFragment = miniPlayerView.buildTooltipFragment(
                    miniPlayerView.bottomSheetBinding.toolbarPlayer,
                    title,
                    message,
                    true,
                    1.16f
                )
            }
        }
    }

    /**
     * Shows the video tooltip on the mini player once it has been measured.
     */
    private class MiniTooltipLayoutListener(
        private val view: View,
        private val miniPlayerView: MiniPlayerView
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Same one-shot pattern as the video listener. It waits for the mini bar to have a size,
         * closes any earlier mini tooltip and anchors the new one on the bar itself with a small
         * scale.
         */
        override fun onGlobalLayout() {
            if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                miniPlayerView.collapsedFragment?.dismiss()
                val title = miniPlayerView.ctx.getString(R.string.tooltip_video_mini_view)
                val message =
                    miniPlayerView.ctx.getString(R.string.you_can_see_directly_who_is_behind_the_podcast)
                miniPlayerView.collapsedFragment = miniPlayerView.buildTooltipFragment(
                    miniPlayerView,
                    title,
                    message,
                    false,
                    0.2f
                )
            }
        }
    }

    /**
     * Values for bindData's mediaType. bindData compares against all three, and any other value
     * takes the default branches; only RADIO is private to this class.
     */
    companion object {
        const val MEDIA_TYPE_LIVE_STREAM = 777
        private const val MEDIA_TYPE_RADIO = 888
        const val MEDIA_TYPE_DEFAULT = 999
    }
}
