package noice.app.player.models

import com.google.android.exoplayer2.Player
import noice.app.model.ExoNotificationData
import org.greenrobot.eventbus.EventBus

/**
 * One player event on the app's event bus: what the player service reports (PLAY, PAUSE_END_LOADER,
 * SHOW_LOADER, QUEUE_UPDATE, SEEK ...) and what screens send it. [event] names it, [data] carries its
 * value, [exoData] the media it is about; [position] is the playback position in ms as text.
 */
class PlayerEvent @JvmOverloads constructor(
    mode: String,
    val data: Any? = null,
    var exoData: ExoNotificationData? = null,
) {
    val event: String = mode
    val mode: String get() = event
    val eventType: String get() = event
    var position: String? = null
    /** The item that was playing before this event's one (its last elapsed time), when the player gives it. */
    var previousExoData: ExoNotificationData? = null
    /** [position] as a number of ms, null when unset. */
    val currentContentPositionMs: Long? get() = position?.toLongOrNull()
    var duration: Long? = null
    var reason: String? = null
    val contentDurationMs: Long? get() = duration
    val genericData: Any? get() = data
    val error: com.google.android.exoplayer2.PlaybackException? get() = data as? com.google.android.exoplayer2.PlaybackException

    /** An event about the item [exoData] (PLAY_SHOW_LOADER): handlers read the item from [exoData]. */
    constructor(mode: String, exoData: ExoNotificationData?) : this(mode, exoData, exoData)

    constructor(mode: String, exoData: ExoNotificationData?, position: Long, duration: Long) :
        this(mode, exoData, exoData) {
        this.position = position.toString()
        this.duration = duration
    }

    /** Posts on the app's event bus and to the player's event flow (PlayerEventBus), which the player's analytics follow. */
    fun post() {
        EventBus.getDefault().post(this)
        unnamed.PlayerEventBus.getPlayerEventObserver().invokePlayerEvent(this)
    }

    /** Posts as [post] does; the play, pause and loader events also go to the music-button flow the lists follow. */
    fun postImmediate() {
        post()
        if (event in MUSIC_BUTTON_EVENTS) unnamed.PlayerEventBus.getPlayerEventObserver().invokeMusicButtonEvent(this)
    }

    /** Posts sticky on the app's event bus; the play, pause and loader events also go to the player's and the music-button flows. */
    fun postSticky() {
        EventBus.getDefault().postSticky(this)
        if (event !in MUSIC_BUTTON_EVENTS) return
        unnamed.PlayerEventBus.getPlayerEventObserver().invokePlayerEvent(this)
        unnamed.PlayerEventBus.getPlayerEventObserver().invokeMusicButtonEvent(this)
    }

    fun postStickyEvent() = postSticky()

    override fun toString() = "PlayerEvent($event, $data, ${exoData?.id}, $position)"

    companion object {
        /** What the lists' play, pause and loader icons follow (PlayerEventObserver's music-button flow); a QUEUE_UPDATE there would clear the playing row. */
        private val MUSIC_BUTTON_EVENTS = listOf("PLAY_SHOW_LOADER", "PAUSE_END_LOADER", "SHOW_LOADER", "END_LOADER", "PLAY")

        /** An event about [data] at the player's current position and duration. */
        @JvmStatic
        @JvmOverloads
        fun create(mode: String, data: ExoNotificationData?, player: Player, reason: String = ""): PlayerEvent =
            PlayerEvent(mode, data, player.currentPosition, player.duration).also { it.reason = reason }
    }
}
