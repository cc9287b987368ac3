/*
 * Connects a live room's chat to PubNub. It loads pages of older history, streams new messages and
 * message actions for the room's channel, fetches history again after each reconnect, and
 * publishes outgoing messages. Each public method gets its channel name by calling the function
 * that RoomKeys.roomChannel() returns with the room. Incoming payloads are parsed into LiveMessage
 * with fromJson and passed to the caller's callbacks along with their timetoken. Every event is
 * also written to the session log through ChatSessionLog, and the coroutines started by
 * observeChat live in the caller's scope, so ending that scope stops them.
 */
package unnamed

import com.pubnub.api.models.consumer.history.PNFetchMessageItem
import com.pubnub.api.models.consumer.message_actions.PNMessageAction
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.gift.Gift
import noice.app.modules.live.model.message.LiveMessage
import noice.app.modules.podcast.model.MentionUser

/**
 * analytics is used only by sendMessage, for the comment-added event; channel activity goes to the
 * session log built on logger().
 */
class LiveChatRepository(val analytics: RoomEventLogger) : ParticipantsBase() {
    /**
     * Requests one page of at most 20 messages from startTimeToken with no end bound, including
     * message actions; the payload string is taken from the callback's second argument when it is
     * non-null, otherwise from item.message, and the raw item is passed on too so the caller can
     * read its actions.
     */
    fun fetchPreviousMessages(
        room: LiveRoom?,
        startTimeToken: Long,
        onMessage: (LiveMessage?, Long?, PNFetchMessageItem?) -> Unit,
        onReachedEnd: () -> Unit,
        onLoading: (Boolean) -> Unit,
    ) {
        val channelName = RoomKeys.roomChannel()(room)
        PubNubController.fetchMessages(
            includeMessageActions = true,
            channel = channelName,
            start = startTimeToken,
            end = null,
            max = 20,
            onMessage = { item, ditem ->
                onMessage(
                    (ditem?.toString() ?: item?.message.toString()).fromJson<LiveMessage>(),
                    item?.timetoken,
                    item,
                )
                analyticsSession().recordFetched(
                    channelName,
                    ditem?.toString() ?: item?.message.toString(),
                )
            },
            onComplete = onReachedEnd,
            onLoading = onLoading,
        )
    }

    /**
     * The subscription and both collectors belong to scope; cancelling it ends the message
     * collector, whose completion handler then unsubscribes the channel.
     */
    fun observeChat(
        room: LiveRoom?,
        scope: CoroutineScope,
        onNewMessage: (LiveMessage?, Long?, PNFetchMessageItem?) -> Unit,
        onMessageUpdated: (PNMessageAction) -> Unit,
        onReconnectionFetching: (Boolean) -> Unit,
        onReconnectionTimeToken: () -> Long?,
    ) {
        val channelname = RoomKeys.roomChannel()(room)
        // messageFlow carries results for every subscribed channel, so the filter below is what
        // keeps other rooms' traffic out of this room.
        PubNubController.subscribe(channelname)
        analyticsSession().recordSubscribe(channelname)

        scope
            .launch {
                // Only message and message-action results on this channel pass; any other result
                // type makes both safe casts null, and null never equals the channel name.
                PubNubController.messageFlow
                    .filter { message ->
                        (message as? PNMessageResult)?.channel == channelname || (message as? PNMessageActionResult)?.channel == channelname
                    }
                    .collect { message ->
                        if (message is PNMessageResult) {
                            // Live messages have no fetch item, so the third argument is null,
                            // unlike the history paths.
                            onNewMessage(
                                message.message.toString().fromJson<LiveMessage>(),
                                message.timetoken,
                                null,
                            )

                            // The launching coroutine's toString is logged so entries from
                            // separate observeChat calls can be told apart.
                            analyticsSession().recordMessage(
                                channelname,
                                message.message.toString(),
                                message.timetoken.toString(),
                                this@launch.toString(),
                            )
                        } else if (message is PNMessageActionResult) {
                            // Actions are forwarded unparsed for the caller to apply to an
                            // existing message.
                            onMessageUpdated(message.data)
                            analyticsSession().recordMessageAction(
                                channelname,
                                message.data.value.toString(),
                                this@launch.toString(),
                            )
                        }
                    }
            }
            .invokeOnCompletion { cause ->
                PubNubController.unsubscribe(channelname)
                // Cancellation gives a non-null cause, so leaving the room is logged as well as
                // failures.
                analyticsSession().recordError(channelname, cause)
            }
        // The end token is read from the caller at each reconnect, not once at subscribe time.
        runReconnection(scope) {
            fetchHistoryRange(
                channelname,
                onReconnectionTimeToken(),
                onNewMessage,
                onReconnectionFetching,
            )
        }
    }

    /**
     * With a known end token it pages through history by itself; with none it fetches a single
     * page starting at the current server time. Example: end 100 yields a page whose last item has
     * timetoken 150, so the next call uses end 150, and paging stops at the first empty page.
     */
    private fun fetchHistoryRange(
        channelName: String,
        endTtlTimeMillis: Long?,
        onNewMessage: (LiveMessage?, Long?, PNFetchMessageItem?) -> Unit,
        onReconnectionFetching: (Boolean) -> Unit,
    ) {
        // Exactly one of start and end is non-null on every call.
        val startTimeTokendate: Long? =
            if (endTtlTimeMillis != null) null else LiveUtils.getServerTimeTicks()
        PubNubController.fetchMessages(
            includeMessageActions = true,
            channel = channelName,
            start = startTimeTokendate,
            end = endTtlTimeMillis,
            max = 20,
            onMessage = { item, ditem ->
                onNewMessage(
                    (ditem?.toString() ?: item?.message.toString()).fromJson<LiveMessage>(),
                    item?.timetoken,
                    item,
                )
                analyticsSession().recordFetchedRange(
                    channelName,
                    ditem?.toString() ?: item?.message.toString(),
                    startTimeTokendate.toString(),
                    endTtlTimeMillis.toString(),
                )
            },
            onSuccess = { item ->
                // Keep paging from the last message of this page while pages come back non-empty.
                if (item.isNotEmpty() && startTimeTokendate == null && endTtlTimeMillis != null) {
                    // onError is a no-op, so a failed page ends the chain without telling the
                    // caller.
                    fetchHistoryRange(
                        channelName,
                        item.last().timetoken,
                        onNewMessage,
                        onReconnectionFetching,
                    )
                }
            },
            onError = {},
            onLoading = onReconnectionFetching,
        )
    }

    /**
     * Outgoing path: validate, build the payload, publish, then report and log once PubNub returns
     * a timetoken.
     */
    fun sendMessage(
        text: String,
        type: String,
        gift: Gift?,
        liveThreadId: String?,
        messageId: String?,
        mentions: HashMap<String, MentionUser>,
        room: LiveRoom?,
        myId: Long,
        role: String,
        onSuccess: (LiveMessage) -> Unit,
        onLoading: (Boolean) -> Unit,
        onError: () -> Unit = {},
    ) {
        // Rejected input returns without calling onLoading, onSuccess or onError.
        if (type == "chat" && text.isEmpty()) return
        if (type == "gift" && gift == null) return

        // Chat messages get a fresh id; every other type reuses the given messageId, or an empty
        // string when it is null.
        val cgMessageId =
            if (type == "chat")
                AppUtils.instance.generateUniqueId()
            else messageId ?: ""
        // chatParams feed only the analytics event; liveMessage is what is published. Both share
        // the same id, and only the message carries role.
        val chatParams =
            LiveRoomUtils.instance.buildChatParams(
                room,
                text,
                type,
                gift,
                liveThreadId,
                cgMessageId,
                mentions,
                myId,
            )
        val liveMessage =
            LiveRoomUtils.instance.buildLiveMessage(
                room,
                text,
                type,
                gift,
                liveThreadId,
                cgMessageId,
                mentions,
                myId,
                role,
            )
        val channelName = RoomKeys.roomChannel()(room)
        // The timetoken is stored on the message before onSuccess, so the caller receives it
        // already stamped.
        PubNubController.publish(
            message = liveMessage,
            channel = channelName,
            onResult = {
                liveMessage.timetoken = it
                onSuccess(liveMessage)
                analytics.logCommentAdded(
                    BaseApplication.getInstance(),
                    room,
                    chatParams,
                )
                analyticsSession().recordSent(
                    channelName,
                    liveMessage.toString(),
                )
            },
            onError = onError,
            onLoading = onLoading,
        )
    }

    /** Records what the chat channel did in the session log. */
    private fun analyticsSession() = ChatSessionLog(logger())

    /**
     * Holds no state beyond the logger, and a new instance is made on each analyticsSession call.
     */
    private class ChatSessionLog(private val log: SessionLogger) {
        fun recordSubscribe(channel: String) = log.logMessage(channel, "subscribe", "chat")
        fun recordFetched(channel: String, payload: String) = log.logHistory(channel, payload)
        fun recordFetchedRange(channel: String, payload: String, start: String, end: String) =
            log.logHistory(channel, "$payload ($start..$end)")
        fun recordMessage(channel: String, message: String, timetoken: String, scope: String) =
            log.logMessage(channel, "$message @$timetoken", scope)
        fun recordMessageAction(channel: String, value: String, scope: String) = log.logMessage(channel, "action $value", scope)
        fun recordSent(channel: String, message: String) = log.logMessage(channel, "sent $message", "chat")
        // Nothing is logged when cause is null.
        fun recordError(channel: String, cause: Throwable?) = cause?.let { log.logError(channel, it) }
    }

    /** Runs [onReconnected] each time PubNub reconnects, until the scope ends. */
    private fun runReconnection(scope: CoroutineScope, onReconnected: () -> Unit) {
        // This collector is separate from the message collector but is cancelled with the same
        // scope; onReconnected runs inline for each reconnect event.
        scope.launch {
            PubNubController.statusFlow
                .filter { it is PubNubController.PubNubStatusEvent.ReconnectedEvent }
                .collect { onReconnected() }
        }
    }
}
