package unnamed

import android.content.Context
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Push topics and screen topics of the engagement SDK: holds the push message listeners and hands
 * each payload to them; refresh(context) re-reads the user's topics; getScreenTopic names a screen.
 */
class TopicManager private constructor() {
    private val listeners = CopyOnWriteArrayList<PushMessageListener>()
    private val topics = java.util.concurrent.CopyOnWriteArraySet<String>()

    /** The topics (screens, interests) the current user is subscribed to. */
    fun getTopics(): Set<String> = HashSet(topics)

    fun addTopics(newTopics: Collection<String>) {
        topics.addAll(newTopics)
    }

    fun clear() {
        topics.clear()
    }

    fun update(context: Context) = refresh(context)

    fun apply(context: Context) = refresh(context)

    @Volatile
    var lastRefresh: Long = 0L
        private set

    fun addMessageListener(listener: PushMessageListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeMessageListener(listener: PushMessageListener) {
        listeners.remove(listener)
    }

    fun onMessage(payload: Bundle) {
        listeners.forEach { it.onMessageReceived(payload) }
    }

    fun refresh(context: Context) {
        lastRefresh = System.currentTimeMillis()
    }

    companion object {
        private val instance = TopicManager()

        fun getInstance(): TopicManager = instance

        fun getScreenTopic(screen: String): String = "screen_$screen"
    }
}
