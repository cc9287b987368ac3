/*
 * Relays player, music-button and ad events from producers to subscribers through three shared
 * flows with no replay, so events emitted while nobody collects are lost. The invoke methods emit
 * from coroutines on the class's own IO scope and never suspend the caller. Subscribers collect
 * either in their own coroutine or in a lifecycle owner's scope. Music-button events are
 * deduplicated before emitting, and player events can be filtered by name.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import noice.app.model.AdEventCustom
import noice.app.player.models.PlayerEvent

class PlayerEventObserver {
    /**
     * SupervisorJob keeps one failed emit from cancelling later ones.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // Player events
    private val playerEvents = MutableSharedFlow<PlayerEvent>()

    // Music Button events
    private val musicButtonEvents = MutableSharedFlow<PlayerEvent>()
    /**
     * Id and event name of the last forwarded music-button event.
     */
    private var lastMusicInfo = "" to ""

    // Ads events
    private val adsEvents = MutableSharedFlow<AdEventCustom>()

    // An empty filter list lets every event through
    private fun matchesFilter(eventName: String, filters: List<String>): Boolean {
        // With filters ["play"], a "play" event passes and a "pause" event does not.
        return if (filters.isNotEmpty()) {
            filters.contains(eventName)
        } else {
            true
        }
    }

    fun invokeAdsEvent(event: AdEventCustom) {
        // Each emit runs in its own coroutine, so quick successive calls may reach subscribers in
        // either order.
        scope.launch {
            adsEvents.emit(event)
        }
    }

    fun invokeMusicButtonEvent(event: PlayerEvent) {
        // Skip an event identical to the last one emitted for the same item
        if (lastMusicInfo.first == event.exoData?.id && lastMusicInfo.second == event.event) return
        lastMusicInfo = "${event.exoData?.id}" to event.event
        scope.launch {
            musicButtonEvents.emit(event)
        }
    }

    fun invokePlayerEvent(event: PlayerEvent) {
        scope.launch {
            playerEvents.emit(event)
        }
    }

    fun subscribeAdsEvent(
        lifecycleOwner: LifecycleOwner,
        action: suspend (data: AdEventCustom) -> Unit
    ): Unit = with(lifecycleOwner) {
        lifecycleScope.launch {
            // collectLatest cancels a running action when the next event arrives.
            adsEvents.collectLatest(action)
        }
    }

    suspend fun subscribeMusicButtonEvents(handler: suspend (data: PlayerEvent) -> Unit) {
        // Plain collect lets each handler call finish before the next event is taken.
        musicButtonEvents.collect(handler)
    }

    fun subscribeMusicButtonEvents(
        lifecycleOwner: LifecycleOwner,
        action: suspend (data: PlayerEvent) -> Unit
    ): Unit = with(lifecycleOwner) {
        lifecycleScope.launch {
            musicButtonEvents.collectLatest(action)
        }
    }

    suspend fun subscribeMusicButtonEventsFor(
        musicId: String,
        handler: suspend (data: PlayerEvent) -> Unit
    ) {
        // An event with a null id never matches.
        musicButtonEvents
            .filter { it.exoData?.id == musicId }
            .collectLatest(handler)
    }

    suspend fun subscribePlayerEvents(
        filters: List<String>,
        handler: suspend (data: PlayerEvent) -> Unit
    ) {
        playerEvents
            .filter { event -> matchesFilter(event.event, filters) }
            .collectLatest(handler)
    }

    fun subscribePlayerEvents(
        lifecycleOwner: LifecycleOwner,
        list: List<String>,
        action: suspend (data: PlayerEvent) -> Unit,
    ): Unit = with(lifecycleOwner) {
        lifecycleScope.launch {
            playerEvents
                .filter { event -> matchesFilter(event.event, list) }
                .collectLatest(action)
        }
    }
}
