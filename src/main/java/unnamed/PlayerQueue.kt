package unnamed

import androidx.databinding.ObservableArrayList
import noice.app.enums.Priority
import noice.app.model.ExoNotificationData

/** The play queue as the player, workers and screens reach it: a view on [QueueManager]'s queue. */
object PlayerQueue {
    @get:JvmName("queueItems")
    val queue: ObservableArrayList<ExoNotificationData>
        get() = QueueManager.getQueue()

    fun getQueue(): ObservableArrayList<ExoNotificationData> = QueueManager.getQueue()

    /** The item marked as playing. */
    fun getCurrentItem(): ExoNotificationData? = QueueManager.getPlayingItem()

    fun getPlayingItem(): ExoNotificationData? = QueueManager.getPlayingItem()

    fun getItemAt(index: Int): ExoNotificationData? = queue.getOrNull(index)

    fun findById(id: String): ExoNotificationData? = QueueManager.findById(id)

    fun setPriority(index: Int, priority: Priority) = QueueManager.setPriority(index, priority)

    fun resetPlayback() = QueueManager.resetPlayback()

    fun resetQueue() = QueueManager.resetQueue()

    fun removeAt(index: Int) {
        if (index in queue.indices) queue.removeAt(index)
    }

    /** Stores the queue as it is now, so a restart restores the same items (the queue in memory stays as it is: its listeners, the player's sources, see no change). */
    fun notifyQueueChanged() = noice.app.utils.PrefUtils.setQueueJson(com.google.gson.Gson().toJson(ArrayList(queue)))

    /** Rebuilds the in-memory queue from the stored one. */
    fun restoreQueueDefault() = QueueManager.restoreQueue()
}
