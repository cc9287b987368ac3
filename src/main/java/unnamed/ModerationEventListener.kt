package unnamed

import java.util.ArrayList
import java.util.HashMap
import java.util.IdentityHashMap
import noice.app.modules.podcast.model.MentionUser

/**
 * The app's general item callback: an item (data) and what happened to it (a code). Callers and
 * implementers reach it under several method names; every method that an implementer does not
 * override hands the call on to the next name in a ring, so a call under any name reaches the one
 * method the implementer wrote. A ring walked all the way round (nothing overridden) is a no-op.
 */
interface ModerationEventListener<T> {
    fun onEvent(data: T, code: Int): Unit = ring(this) { onClick(data, code) }
    fun onClick(data: T, code: Int): Unit = ring(this) { onAction(data, code) }
    fun onAction(data: T, code: Int): Unit = ring(this) { onItemAction(data, code) }
    fun onItemAction(data: T, code: Int): Unit = ring(this) { onBooleanCode(data, code) }
    fun onBooleanCode(data: T, code: Int): Unit = ring(this) { onCodeChanged(data, code) }
    fun onCodeChanged(data: T, code: Int): Unit = ring(this) { onMessageEvent(data, code, HashMap(), ArrayList()) }
    fun onMessageEvent(data: T, event: Int, mentionList: HashMap<String, MentionUser>, mentionableList: ArrayList<MentionTag>): Unit =
        ring(this) { onItemClick(data) }
    fun onItemClick(data: T): Unit = ring(this) { onItemClicked(data) }
    fun onItemClicked(data: T): Unit = ring(this) { onItemSelected(data) }
    fun onItemSelected(item: T): Unit = ring(this) { onClick(item) }
    fun onClick(data: T): Unit = ring(this) { onEvent(data) }
    fun onEvent(data: T): Unit = ring(this) { onEvent(data, 0) }

    companion object {
        private const val RING_SIZE = 12
        private val hops = ThreadLocal.withInitial { IdentityHashMap<Any, Int>() }

        internal fun ring(listener: Any, next: () -> Unit) {
            val map = hops.get()
            val done = map[listener] ?: 0
            if (done >= RING_SIZE) return
            map[listener] = done + 1
            try {
                next()
            } finally {
                if (done == 0) map.remove(listener) else map[listener] = done
            }
        }
    }
}
