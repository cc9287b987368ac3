/*
 * Connects a live room to its PubNub channel and turns the channel's custom metadata into room
 * updates. observeRoom fetches that metadata and streams later metadata events from the shared
 * message flow, handing each custom JSON object to a callback with a flag telling whether it
 * arrived live. handleRoomJson parses such an object into a RoomMeta and fans its parts out to
 * callbacks, using buildRoom to merge pinned-chat details into a copy of the current room. Live
 * updates count only when they carry a timestamp, and replace the room only when that timestamp
 * exceeds PrefUtils.pvotes.
 */
package unnamed

import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.filter
import com.pubnub.api.models.consumer.objects_api.channel.PNChannelMetadataResult
import noice.app.model.appconfig.LiveConfig
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.PinChat
import noice.app.modules.live.model.PinChatImpl
import noice.app.modules.live.model.RoomData
import noice.app.modules.live.model.RoomMeta
import noice.app.utils.PrefUtils
import org.json.JSONObject

class LiveRoomLoader : ActionKeys() {
    
    /**
     * Metadata obtained by request is reported with isMoreRecent false, live events with true;
     * every coroutine runs on Dispatchers.IO in the given scope.
     */
    fun observeRoom(
        room: LiveRoom?,
        scope: CoroutineScope,
        unsubscribeFirst: Boolean = true,
        observe: Boolean = true,
        fetchMetadata: Boolean = true,
        collectStates: Boolean = true,
        onScopeEndedUnsubscribe: () -> Boolean = { true },
        onMetaJSON: (json: JSONObject, isMoreRecent: Boolean) -> Unit
    ) {
        // RoomKeys.roomChannel() returns a function that maps the room, possibly null, to its
        // channel name.
        val channel = RoomKeys.roomChannel()(room)
        if (unsubscribeFirst) {
            PubNubController.unsubscribe(channel)
        }
        scope.launch(Dispatchers.IO) {
            PubNubController.fetchChannelMetadata(channel) { result ->
                customJson(result.data?.custom)?.let { json -> onMetaJSON(json, false) }
            }
            // Keeps this coroutine suspended until the scope is cancelled, so the completion
            // handler below fires when the scope ends rather than right after the fetch.
            awaitCancellation()
        }.invokeOnCompletion {
            // onScopeEndedUnsubscribe is consulted only when unsubscribeFirst is true, because &&
            // short-circuits.
            if (unsubscribeFirst && onScopeEndedUnsubscribe()) {
                PubNubController.unsubscribe(channel)
            }
        }
        if (observe) {
            if (fetchMetadata) {
                PubNubController.fetchChannelMetadata(channel) { result ->
                    customJson(result.data?.custom)?.let { json -> onMetaJSON(json, false) }
                }
            }
            if (collectStates) {
                scope.launch(Dispatchers.IO) {
                    // The safe cast makes non-metadata events compare unequal, so the cast inside
                    // collect always succeeds; collection lasts until the scope is cancelled.
                    PubNubController.messageFlow
                        .filter { (it as? PNChannelMetadataResult)?.channel == channel }
                        .collect { event ->
                            customJson((event as PNChannelMetadataResult).data?.custom)?.let { json -> onMetaJSON(json, true) }
                        }
                }
            }
        }
    }

    /** The custom fields of a channel's metadata as JSON; null when there are none. */
    private fun customJson(custom: Any?): JSONObject? =
        custom?.let { try { JSONObject(Gson().toJson(it)) } catch (e: Exception) { null } }
    
    /**
     * Builds a new LiveRoom taking title, description and data from the pinned-chat details and
     * every other field from room; the given status wins over room's, and pinnedComment is set
     * only when impl carries a comment.
     */
    fun buildRoom(room: LiveRoom?, impl: PinChatImpl?, status: String?): LiveRoom {
        val newLiveRoom = LiveRoom(room?.id ?: "").apply {
            title = impl?.details?.title
            description = impl?.details?.description
            data = impl?.details?.data
            // Reaction and gift flags come from the current room, not the incoming details; the
            // safe calls skip them when the incoming data is null.
            data?.isLiveRoomReactionsEnabled = room?.data?.isLiveRoomReactionsEnabled
            data?.isVirtualGiftsEnabled = room?.data?.isVirtualGiftsEnabled
            agoraToken = room?.agoraToken
            createdAt = room?.createdAt
            startTime = room?.startTime
            endTime = room?.endTime
            host = room?.host
            id = room?.id
            isActive = room?.isActive
            updatedAt = room?.updatedAt
            scheduledTime = room?.scheduledTime
            userId = room?.userId
            roomHost = room?.roomHost
            roomParticipants = room?.roomParticipants
            this.status = status ?: room?.status
            showRecording = room?.showRecording
            type = room?.type
            isVoucherRedeemed = room?.isVoucherRedeemed
            subtype = room?.subtype
            displayAds = room?.displayAds
            isPriviledgedUser = room?.isPriviledgedUser
            contentType = room?.contentType
            isInvited = room?.isInvited
            meta = room?.meta
            if (impl?.comment != null) {
                pinnedComment = PinChat(impl)
            } else {
                pinnedComment = null
            }
        }
        return newLiveRoom
    }
    
    /**
     * Any exception, from parsing or from a callback, is printed and swallowed, so the remaining
     * callbacks for that object are skipped.
     */
    fun handleRoomJson(
        room: LiveRoom?,
        customObject: JSONObject,
        isMoreRecent: Boolean,
        onParticipantCount: (Int) -> Unit,
        onGuestParticipantCount: (Int) -> Unit,
        onLiveConfig: (LiveConfig) -> Unit,
        onRoomData: (RoomData) -> Unit,
        onUpdateTimeStamp: (Long) -> Unit,
        onLiveRoom: (LiveRoom) -> Unit,
        onStatus: (String) -> Unit,
        onStatusUpComing: () -> Unit,
        onStatusEnded: () -> Unit,
        onStatusUnknown: (String) -> Unit,
    ) {
        try {
            // config and details are parsed independently; a Gson failure in one yields null
            // without affecting the other.
            val liveConfig = if (customObject.has("config")) {
                val configJson = customObject["config"].toString()
                if (!configJson.isNullOrEmpty()) {
                    try {
                        Gson().fromJson<LiveConfig>(configJson, LiveConfigType().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else null
            } else null
            val details = if (customObject.has("details")) {
                val detailsJson = customObject["details"].toString()
                if (!detailsJson.isNullOrEmpty()) {
                    try {
                        Gson().fromJson<PinChatImpl.Details>(detailsJson, PinChatDetailsType().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else null
            } else null
            // Missing keys become null; getInt or getLong throw when a key holds a non-numeric
            // value, which ends handling through the outer catch.
            val info = RoomMeta(
                config = liveConfig,
                details = PinChatImpl(details),
                guestParticipantCount = if (customObject.has("guestParticipantCount")) customObject.getInt("guestParticipantCount") else null,
                participantCount = if (customObject.has("participantCount")) customObject.getInt("participantCount") else null,
                status = if (customObject.has("status")) customObject.getString("status") else null,
                uts = if (customObject.has("uts")) customObject.getLong("uts") else null,
            )
            // Counts are reported for every object, before the timestamp check, defaulting to 0.
            onParticipantCount(info.participantCount ?: 0)
            onGuestParticipantCount(info.guestParticipantCount ?: 0)
            val mostRecentTimestamp = info.uts
            // Fetched objects always pass; live ones pass only with a uts, so a live event without
            // uts reports just the counts.
            if (!isMoreRecent || mostRecentTimestamp != null) {
                info.details?.details?.data?.let(onRoomData)
                liveConfig?.let(onLiveConfig)
                // Replacing the room also needs a non-ended status and, for live events, uts above
                // PrefUtils.pvotes: with pvotes 1000, uts 1500 passes while uts 900 does not,
                // though data, config and status still flow.
                if ((!isMoreRecent || (mostRecentTimestamp ?: 0L) > PrefUtils.pvotes) &&
                    (info.status != "ended") &&
                    info.details != null
                ) {
                    // A fetched object without uts reports 0 here.
                    onUpdateTimeStamp((mostRecentTimestamp ?: 0L))
                    onLiveRoom(buildRoom(room, info.details, info.status))
                }
                // Status callbacks run even when the room was not rebuilt; values other than
                // upcoming and ended go to onStatusUnknown.
                if (!info.status.isNullOrEmpty()) {
                    onStatus(info.status)
                    when (info.status) {
                        "upcoming" -> onStatusUpComing()
                        "ended" -> onStatusEnded()
                        else -> onStatusUnknown(info.status)
                    }
                }
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }
    
}
