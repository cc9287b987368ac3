/*
 * Handles a live room's moderation state in two ways: a REST request sent through the held
 * LiveRepository, and the room's moderation channel read through ModerationEntryDecoder.
 * onModerateRestrictedAllowSelf lifts the current user's own restricted or demoted status.
 * onModeration subscribes and streams live payloads to the callback with true from a background
 * coroutine. It can also replay stored history with false, and loadHistory only replays history.
 * Live delivery lasts as long as the launched job, whose completion unsubscribes the channel.
 */
package unnamed

import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import noice.app.enums.Moderate
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.block.Moderation
import noice.app.utils.PrefUtils

class ModerationRepository(private val repository: LiveRepository) : BaseRepository() {

    /**
     * Returns the launched Job. A null room, a null moderation, or any status other than
     * RESTRICTED or DEMOTED sends nothing. Otherwise it sends the current user with ALLOWED and
     * reuses the existing moderation id in the body and as the separate id argument.
     */
    fun onModerateRestrictedAllowSelf(room: LiveRoom?, scope: CoroutineScope) =
        scope.launch {
            val moderation = room?.agoraToken?.moderation
            if (moderation?.status == Moderate.RESTRICTED.action || moderation?.status == Moderate.DEMOTED.action) {
                var status = Moderate.ALLOWED.action
                val user = PrefUtils.currentUser()
                // The resulting flow is collected only to drive the request to completion; its
                // values are ignored.
                repository.moderateUser(
                    room?.id.orEmpty(),
                    Moderation(
                        user?.id,
                        status,
                        moderation.id
                    ),
                    moderation.id.orEmpty()
                )
                    .toFlow()
                    .collect {
                        // the response is not needed
                    }
            }
        }

    /**
     * onObserve gets true for live messages and false for history entries; the default filter
     * accepts only entries with a non-empty participantUserId.
     */
    fun onModeration(
        room: LiveRoom,
        scope: CoroutineScope,
        history: HistoryParams<Moderation> = HistoryParams(
            10,
            false,
            filter = { it?.participantUserId.isNotNullOrEmpty() }
        ),
        onObserve: ModerationCallback
    ) {
        val channel = ModerationChannel.roomIdProvider.invoke(room)
        ModerationEntryDecoder.run {
            // The subscription is made before the collector is launched and before any history is
            // read; the collector's completion handler undoes it.
            subscribe(channel, false)
            logger.logSubscribe(channel, false)
            scope
                .launch(AppDispatchers.io()) {
                    // Only PNMessageResult items on this room's channel pass; other event kinds
                    // and channels are dropped before parsing.
                    messageFlow.filter {
                        (it as? PNMessageResult)?.channel == channel
                    }.collect {
                        (it as? PNMessageResult)?.message?.let { payloadEntry ->
                            val payload = DeviceInfo.parseEntry<Moderation>(payloadEntry.toString())
                            // Messages that do not parse as Moderation are skipped without a log
                            // or a callback.
                            if (payload != null) {
                                logger.logMessage(
                                    channel,
                                    payloadEntry.toString(),
                                    this@launch.toString()
                                )
                                onObserve.invoke(true, payload)
                            }
                        }
                    }
                }
                .invokeOnCompletion {
                    // Runs whenever the collector ends, including on scope cancellation, so the
                    // channel stays subscribed only while the job lives.
                    unsubscribe(channel)
                    logger.logError(channel, it)
                }

            if (history.loadHistory) {
                fetchHistory(channel, history.count) { history0 ->
                    if (history0?.messages.isNullOrEmpty()) {
                        // onEmpty fires for a null or empty page, but processing continues, so
                        // onComplete still runs with a null or empty list.
                        history.onEmpty?.invoke()
                    }
                    // Only a count above 1 passes the messages through copyList(); a count of 1
                    // iterates them as returned.
                    val copyList =
                        if (history.count > 1) history0?.messages?.copyList() else history0?.messages
                    copyList?.forEach {
                        val payloadCached =
                            if (isSubscribed(channel)) decryptPayload(it?.entry) else it?.entry
                        val payload = DeviceInfo.parseEntry<Moderation>(payloadCached.toString())
                        if (payload != null) {
                            // The first entry passing the filter is delivered and then ends the
                            // callback, so later entries and onComplete are skipped. Entries
                            // failing the filter are still delivered and the loop continues.
                            // Example with the default filter: participantUserId "", "7", "9"
                            // delivers the first two, and onComplete is not called.
                            if (history.filter?.invoke(payload) == true) {
                                onObserve.invoke(false, payload)
                                logger.logEntry(channel, payloadCached.toString())
                                return@fetchHistory
                            } else {
                                onObserve.invoke(false, payload)
                                logger.logEntry(channel, payloadCached.toString())
                            }
                        }
                    }
                    history.onComplete?.invoke(copyList)
                }
            }
            // Runs the same per-entry handling through scope.runPaged, so with loadHistory also
            // set the history is fetched twice.
            if (history.loadMore) {
                scope.runPaged {
                    fetchHistory(
                        channel,
                        history.count
                    ) { history0 ->

                        if (history0?.messages.isNullOrEmpty()) {
                            history.onEmpty?.invoke()
                        }
                        val copyList =
                            if (history.count > 1) history0?.messages?.copyList() else history0?.messages
                        copyList?.forEach {
                            val payloadCached =
                                if (isSubscribed(channel)) decryptPayload(it?.entry) else it?.entry
                            val payload = DeviceInfo.parseEntry<Moderation>(payloadCached.toString())
                            if (payload != null) {
                                if (history.filter?.invoke(payload) == true) {
                                    onObserve.invoke(false, payload)
                                    logger.logEntry(
                                        channel,
                                        payloadCached.toString()
                                    )
                                    return@fetchHistory
                                } else {
                                    onObserve.invoke(false, payload)
                                    logger.logEntry(
                                        channel,
                                        payloadCached.toString()
                                    )
                                }
                            }
                        }
                        history.onComplete?.invoke(copyList)
                    }
                }
            }
        }
    }

    /**
     * Fetches history once, without subscribing. onEmpty and onComplete are used only through the
     * default history params; a caller-supplied history must carry its own callbacks.
     */
    fun loadHistory(
        room: LiveRoom,
        onEmpty: (() -> Unit),
        onComplete: PayloadHistoryListener? = null,
        history: HistoryParams<Moderation> = HistoryParams(
            10,
            false,
            false,
            onEmpty,
            onComplete,
            { it?.participantUserId.isNotNullOrEmpty() }
        ),
        onHistory: (Moderation) -> Unit
    ) {
        val channel = ModerationChannel.roomIdProvider(room)
        ModerationEntryDecoder.run {
            fetchHistory(channel, history.count) { history0 ->
                if (history0?.messages.isNullOrEmpty()) {
                    history.onEmpty?.invoke()
                }
                val copyList =
                    if (history.count > 1) history0?.messages?.copyList() else history0?.messages
                copyList?.forEach {
                    val payloadCached =
                        if (isSubscribed(channel)) decryptPayload(it?.entry) else it?.entry
                    val payload = DeviceInfo.parseEntry<Moderation>(payloadCached.toString())
                    if (payload != null) {
                        if (history.filter?.invoke(payload) == true) {
                            onHistory.invoke(payload)
                            logger.logEntry(
                                channel,
                                payloadCached.toString()
                            )
                            // As in onModeration, a filter match is the last entry delivered, and
                            // onComplete is skipped.
                            return@fetchHistory
                        } else {
                            onHistory.invoke(payload)
                            logger.logEntry(
                                channel,
                                payloadCached.toString()
                            )
                        }
                    }
                }
                history.onComplete?.invoke(copyList)
            }
        }
    }
}
