package unnamed

import android.os.Parcelable
import noice.app.model.ExoNotificationData
import org.greenrobot.eventbus.EventBus

/**
 * A request to change the play queue: which items, how they join the queue, and the player state
 * before and after. [dispatch] posts it on the app's event bus to whoever handles the queue.
 */
interface QueueRequest : Parcelable {
    val clearQueue: Boolean
    val addCatalogContents: Boolean
    val contentFetchLimit: Int
    val exoDataList: List<ExoNotificationData>
    val pageSource: String?
    val replaceAutomaticQueue: Boolean
    val playFirstItem: Boolean
    val playerPreState: PlayerState
    val playerPostState: PlayerState
    val addToManualQueue: Boolean
    val reason: String?

    fun dispatch() {
        EventBus.getDefault().post(this)
    }

    /** What the player does around the queue change. */
    enum class PlayerState {
        NONE,
        STATE_PAUSE,
        STATE_PLAY,
        STATE_PLAY_WHEN_READY
    }
}
