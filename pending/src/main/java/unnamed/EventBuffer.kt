package unnamed

import com.amplitude.analytics.connector.AnalyticsEvent
import java.util.concurrent.ArrayBlockingQueue

/**
 * A simple [EventSink] that buffers events until a listener is set.
 *
 * All access to the internal state is guarded by a single lock to avoid race conditions.
 */
class EventBuffer : EventSink {

  private val lock = Any()

  private var eventListener: ((AnalyticsEvent) -> Unit)? = null
  private val pendingEvents = ArrayBlockingQueue<AnalyticsEvent>(MAX_PENDING_EVENTS)

  override fun dispatchEvent(event: AnalyticsEvent) {
    var listener: ((AnalyticsEvent) -> Unit)?
    synchronized(lock) {
      // Events are queued only while no listener is set.
      if (eventListener == null) {
        // Drop new events on the floor if buffer is full
        pendingEvents.offer(event)
      }
      // The listener is copied under the lock and invoked outside it, so listener code never runs
      // while the lock is held.
      listener = eventListener
    }
    // Only fire events when there is a listener set
    listener?.invoke(event)
  }

  override fun setEventListener(listener: ((AnalyticsEvent) -> Unit)?) {
    val pendingEvents: ArrayList<AnalyticsEvent>
    synchronized(lock) {
      eventListener = listener
      pendingEvents = ArrayList<AnalyticsEvent>()
      // Setting a null listener still drains the queue, so all pending events are discarded.
      this.pendingEvents.drainTo(pendingEvents)
    }
    pendingEvents.forEach { listener?.invoke(it) }
  }

  private companion object {
    private const val MAX_PENDING_EVENTS = 512
  }
}
