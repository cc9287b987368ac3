/*
 * Wraps a backend so that each successful live send, and each refresh call, wakes a coroutine that
 * takes one cached event from the queue and sends it. A conflated channel carries these wake-up
 * signals to a collector that is started in init and lives as long as the given scope. Plain
 * cached events go out before ad events. Failed live sends go straight to the caller's error
 * callback and do not drain the cache.
 */
package unnamed

import com.bitmovin.analytics.data.AdEventData
import com.bitmovin.analytics.data.EventData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Forwards events to the backend; each successful send (or a refresh) triggers sending one event from the cache.
 */
internal class ConsumeOnlyPersistentCacheBackend(
    scope: CoroutineScope,
    private val backend: Dismissible,
    private val eventQueue: EventDataSource
) : EventBackend, Refreshable3 {
    /**
     * CONFLATED keeps at most one pending signal, so trySend never suspends or fails for capacity,
     * and signals posted during a cached send merge into one.
     */
    private val eventChannel = Channel<Unit>(Channel.CONFLATED)

    init {
        // onEach suspends until sendNextCachedEvent finishes, so cached events are sent one at a
        // time; the Boolean result is dropped here.
        eventChannel.consumeAsFlow()
            .onEach { sendNextCachedEvent() }
            .launchIn(scope)
    }

    private fun signalSuccessEvent(successCallback: SuccessCallback?) {
        this.eventChannel.trySend(Unit)
        successCallback?.onSuccess()
    }

    private fun signalSuccessAdEvent(successCallback: SuccessCallback?) {
        this.eventChannel.trySend(Unit)
        successCallback?.onSuccess()
    }

    /**
     * Send one event of the cache.
     * @return false, if there was no event in the cache which could be sent.
     */
    private suspend fun sendNextCachedEvent(): Boolean {
        // Ad events are read only when no plain event is cached.
        val eventData = eventQueue.getEventData()
        return if (eventData == null) {
            val eventDataObj = eventQueue.getAdEventData()
            if (eventDataObj != null) {
                sendAdAndAwait(eventDataObj)
            } else {
                false
            }
        } else {
            sendAndAwait(eventData)
        }
    }

    override fun send(eventData: EventData) {
        sendWithCallbacks(eventData, null, null)
    }

    override fun sendAd(eventData: AdEventData) {
        sendAdWithCallbacks(eventData, null, null)
    }

    override fun sendWithCallbacks(
        eventData: EventData,
        successCallback: SuccessCallback?,
        errorCallback: FailureCallback?
    ) {
        // Only the success path is wrapped, so the signal is posted before the caller's own
        // success callback runs, and a failure triggers no cached send.
        backend.sendEvent(eventData, { signalSuccessEvent(successCallback) }, errorCallback)
    }

    override fun sendAdWithCallbacks(
        eventData: AdEventData,
        successCallback: SuccessCallback?,
        errorCallback: FailureCallback?
    ) {
        backend.sendAdEvent(eventData, { signalSuccessAdEvent(successCallback) }, errorCallback)
    }

    override fun refresh() {
        // Refresh only posts the signal; the cached send itself happens in the collector
        // coroutine.
        eventChannel.trySend(Unit)
    }
}
