package noice.app.exoplayer

import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch
import noice.app.model.ExoNotificationData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.player.models.PlayerEvent
import noice.app.player.service.MediaService
import noice.app.views.MiniPlayerView
import unnamed.AdContainerView
import unnamed.AppBus
import unnamed.BottomSheetBinding
import unnamed.PlayState
import unnamed.PlayerState
import unnamed.QueueAlterRequest
import unnamed.QueueManager
import unnamed.QueueItem2

/**
 * Base of every screen that carries the mini player and the expandable player sheet. It keeps the
 * content shown in the mini player, forwards the player controls to the media service's player
 * manager, and tells the rest of the app whether the app is in the foreground.
 */
abstract class BasePlayerActivity : ExoPlayerInjectActivity() {

    /** The mini player; set by the subclass before [setUpPlayer]. */
    lateinit var miniView: MiniPlayerView

    /** The player sheet that the mini player expands into. */
    lateinit var bottomSheetBinding: BottomSheetBinding

    /** Slot for display ads shown with the player, if the screen has one. */
    var adView: AdContainerView? = null

    internal var currentContent: ExoNotificationData? = null
    internal var mediaServiceStarted = false

    internal val playerViewModel: BasePlayerViewModel by viewModels()

    /** Position of the current item in milliseconds, 0 while no player is connected. */
    val playbackPosition: Long
        get() = MediaService.instance?.player?.currentPosition ?: 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            playerViewModel.eventFlow.collect(PlayerEventCollector(this@BasePlayerActivity))
        }
    }

    /** Pages the player detail of each queued item in the player sheet. */
    private lateinit var notificationPagerAdapter: NotificationPagerAdapter

    /** Wires the mini player to the player sheet; called once the views exist. */
    protected fun setUpPlayer(miniPlayer: MiniPlayerView, sheet: BottomSheetBinding) {
        miniView = miniPlayer
        bottomSheetBinding = sheet
        miniView.setUp(sheet)
        MediaService.miniCompanionSlot = java.lang.ref.WeakReference(miniPlayer.getCompanionSlot())
        MediaService.adControlView = java.lang.ref.WeakReference(sheet.adControlView)
        notificationPagerAdapter = NotificationPagerAdapter(this, adView)
        sheet.playerPager.adapter = notificationPagerAdapter
        // A user's swipe (the pager dragged, not its scroll back to the head) plays the item swiped to.
        sheet.playerPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position == 0 || sheet.playerPager.scrollState == ViewPager2.SCROLL_STATE_IDLE) return
                QueueAlterRequest.Builder().setExoDataList(listOfNotNull(QueueManager.getQueue().getOrNull(position)))
                    .swipeItem(this@BasePlayerActivity)
            }
        })
        AppBus.playerBus().observeAll(this) { onPlayerEvent(it) }
    }

    /**
     * The player service's events: the pages follow the queue, and a new head of the queue becomes
     * the current item, shown in the mini player, whose progress follows the service's player.
     */
    private fun onPlayerEvent(event: PlayerEvent) {
        if (event.event == "QUEUE_UPDATE") notificationPagerAdapter.submitNotifications(bottomSheetBinding.playerPager)
        val playing = QueueManager.getFirstItem()
        if (playing != null && playing.uniqueId != currentContent?.uniqueId) {
            currentContent = playing
            MediaService.instance?.manager?.attachPlayerControl(bottomSheetBinding.playerControlView)
            miniView.show()
            // the player's item, in place of a room the mini player may have held
            miniView.bindData(playing, MiniPlayerView.MEDIA_TYPE_DEFAULT)
        }
        miniView.onPlayerEvent(event)
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    fun isMediaServiceActive(): Boolean = mediaServiceStarted || MediaService.isRunning()

    fun isMediaServicePlaying(): Boolean = MediaService.isPlaying()

    /**
     * Loading/playing state of the item with this id: (false, false) unless it is the item at the
     * head of the queue; null while the media service is not running.
     */
    fun getPlaybackState(id: String?): PlayState? {
        val service = MediaService.instance ?: return null
        if (id.isNullOrEmpty() || QueueManager.getFirstItem()?.id != id) return PlayState(false, false)
        val player = service.player
        return PlayState(player.playbackState == Player.STATE_BUFFERING, player.isPlaying)
    }

    fun getContentState(id: String?): PlayState? = MediaService.instance?.getContentState(id)

    /** The media sources the player holds (the queue's current and next item). */
    val playerSource get() = MediaService.instance?.playerSource

    /** True when the given home item is what the player is playing from. */
    fun isCurrentContent(homeContent: HomeContent): Boolean {
        val id = homeContent.id ?: return false
        return isMediaServicePlaying() &&
            (id == PlayerState.currentSource || id == currentContent?.id)
    }

    /** Forward (true) or back (false) by one seek step. */
    fun setShuffleEnabled(forward: Boolean) {
        PlayerEvent("SEEK_MEDIA", forward).post()
    }

    /** Shows the media service's player (video) in this view. */
    fun attachStyledPlayer(playerView: StyledPlayerView) {
        playerView.player = MediaService.instance?.player
    }

    /** Starts (or updates) the media service with this queue item; null resumes the queue. */
    fun sendToMediaService(queueItem: QueueItem2?) {
        StartServiceAction(this, queueItem).invoke()
    }

    fun pauseMediaPlayer() {
        if (isMediaServicePlaying()) {
            MediaService.instance?.pause("REASON_USER_PAUSE")
        }
    }

    fun setPlayerBackground(color: Int) {
        bottomSheetBinding.bottomSheetPlayer.setBackgroundColor(color)
    }

    fun updateStatusBarColor(color: Int = Color.TRANSPARENT) {
        window.statusBarColor = color
    }

    fun openLoginDialog() = showLoginDialog()

    fun requireLogin() = showLoginDialog()

    fun expandPlayerSheet() {
        if (!::bottomSheetBinding.isInitialized) return
        BottomSheetBehavior.from(bottomSheetBinding.bottomSheetPlayer).state = BottomSheetBehavior.STATE_EXPANDED
    }

    companion object {
        /** True while no player screen is resumed, i.e. the app is in the background. */
        @get:JvmName("getPausedFlag")
        @JvmStatic
        var isPaused: Boolean = true

        /** False while a screen (top-up) must keep the player controls disabled. */
        @JvmStatic
        var playerEnabled: Boolean = true
            private set

        @JvmStatic
        fun isPaused(): Boolean = isPaused

        @JvmStatic
        fun isAppInBackground(): Boolean = isPaused

        @JvmStatic
        fun setEnabled(enabled: Boolean) {
            playerEnabled = enabled
        }
    }
}

internal fun onMediaServiceStarted(activity: BasePlayerActivity) {
    activity.mediaServiceStarted = true
    refreshBottomSheet(activity)
}

/** The player was dismissed: nothing is playing any more, so the mini player goes away. */
internal fun refreshRadioList(activity: BasePlayerActivity) {
    activity.currentContent = null
    activity.mediaServiceStarted = false
    activity.miniView.hideMiniPlayer()
}

internal fun getCurrentContent(activity: BasePlayerActivity): ExoNotificationData? = activity.currentContent

internal fun setCurrentContent(activity: BasePlayerActivity, data: ExoNotificationData?) {
    activity.currentContent = data
}

internal fun getMiniPlayerTypeValue(activity: BasePlayerActivity): Int = activity.miniView.getMiniPlayerMediaType()

internal fun refreshBottomSheet(activity: BasePlayerActivity) {
    val content = activity.currentContent ?: return
    activity.miniView.bindData(content, activity.miniView.getMiniPlayerMediaType())
}

internal fun getViewModelOf(activity: BasePlayerActivity): BasePlayerViewModel = activity.playerViewModel
