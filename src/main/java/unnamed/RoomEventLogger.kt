/*
 * Turns live-room user actions into analytics events: joining, leaving, gifting, reminders,
 * speaker and mic changes, comments, errors and device load. Most methods build the same facts
 * into two or three Bundles that use different key styles. Camel or snake keys, usually written
 * through BundleUtils.put, go to AnalyticsTracker.logEventWithSession. Lower-case spaced keys go
 * to PlayerAnalytics.trackBundle, and a further copy often goes to EventTracker together with a
 * Context. Missing room, host or user fields become empty strings and a missing segment position
 * becomes -1, so every key is still sent. The class holds no state; its only mutation is
 * logListeningStarted resetting the caller's ExtraData retry count, which makes the call order
 * inside logRoomJoined matter.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import io.agora.rtc2.IRtcEngineEventHandler
import noice.app.BaseApplication
import noice.app.exoplayer.BasePlayerActivity
import noice.app.model.ExtraData
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.Participant
import noice.app.utils.PrefUtils
import retrofit2.HttpException

/**
 * Handles event logging for live room analytics
 */
class RoomEventLogger {

    // Track a room-related click event (e.g., gift button, leaderboard button)
    fun logRoomClick(eventName: String, room: LiveRoom, userType: String) {
        // Sends one click to two sinks. The first copy uses camelCase keys under the raw event
        // name. The second uses spaced keys under the name with underscores turned into spaces, so
        // "leaderboard_icon_clicked" becomes "leaderboard icon clicked". Host name and id come
        // from roomHost.user, and any missing value is sent as an empty string.
        val bundle = Bundle().apply {
            BundleUtils.put(this, "source", "Live Room")
            BundleUtils.put(this, "roomId", room.id ?: "")
            BundleUtils.put(this, "roomName", room.title ?: "")
            BundleUtils.put(this, "hostName", room.roomHost?.user?.userName ?: "")
            BundleUtils.put(this, "hostUserId", room.roomHost?.user?.id ?: "")
            BundleUtils.put(this, "vertical", "live_room")
            BundleUtils.put(this, "userType", userType)
        }
        AnalyticsTracker.logEventWithSession(eventName, bundle)

        val event = eventName.replace("_", " ")
        val bundle2 = Bundle().apply {
            putString("source", "Live Room")
            putString("live room id", room.id ?: "")
            putString("live room title", room.title ?: "")
            putString("live host user name", room.roomHost?.user?.userName ?: "")
            putString("live host user id", room.roomHost?.user?.id ?: "")
            putString("vertical", "live_room")
            putString("user type", userType)
        }
        PlayerAnalytics.trackBundle(event, bundle2)
    }


    /**
     * Every error goes out under the fixed name "error encountered". The five arguments are put on
     * the instance from AnalyticsTracker2.getInstance(), and send is called on that same instance
     * once all puts are done.
     */
    fun logError(
        errorName: String,
        errorCode: String,
        errorMessage: String,
        errorType: String,
        source: String,
    ) {
        AnalyticsTracker2.getInstance().apply {
            put("error name", errorName)
            put("error code", errorCode)
            put("error message", errorMessage)
            put("error type", errorType)
            put("source", source)
        }.send("error encountered")
    }

    /**
     * Builds a bundle for PlayerAnalytics only, under the caller's eventName. Segment fields, the
     * retry count and the app state are written only when extraData is non-null. With a null
     * extraData the bundle holds just room, host, schedule, network type and the gifting flag.
     */
    fun logListeningStarted(
        context: Context,
        eventName: String,
        liveRoom: LiveRoom,
        extraData: ExtraData?,
        isPaused: Boolean?
    ) {
        val bundle2 = Bundle().apply {
            putString("vertical", "live room")
            putString("live room title", liveRoom.title ?: "")
            putString("live room id", liveRoom.id ?: "")
            putString("live host username", liveRoom.roomHost?.user?.userName ?: "")
            putString("live host user id", liveRoom.roomHost?.user?.id ?: "")
            putString("live room schedule", liveRoom.scheduledTime ?: "")
            putString("network type", NetworkUtils.getNetworkType(context))
            // Only an explicit true counts as enabled; a null data object or a null flag both give
            // "No".
            putString("is virtual gifting enabled", if (liveRoom.data?.isVirtualGiftsEnabled == true) "Yes" else "No")
            extraData?.let {
                putString("segmentId", it.segmentId ?: "")
                putString("segmentName", it.segmentName ?: "")
                // -1 marks a missing segment position so that the int key is always present.
                putInt("segmentPosition", (it.segmentPosition ?: -1))
                putString("searchTerm", it.searchTerm ?: "")
                // The retry count is added only when it is above zero, so 0 or null leaves the key
                // out.
                it.invertedDbRetryCount?.let { retryCount ->
                    if (retryCount > 0) putInt("invertedDbRetryCount", retryCount)
                }
                // Inside this let, it is the Boolean isPaused, not extraData: true gives
                // "background", false gives "foreground", and null skips the key. Because this
                // sits inside extraData?.let, no app state is sent when extraData is null.
                isPaused?.let { putString("app state", if (it) "background" else "foreground") }

                // Resets the caller's retry count after it has been read. Any later reader of the
                // same ExtraData object sees 0, including EventTracker.trackLiveRoomJoined, which
                // logRoomJoined calls right after this method.
                it.invertedDbRetryCount = 0
            }
        }
        PlayerAnalytics.trackBundle(eventName, bundle2)
    }

    /**
     * Sends the same five room fields as logRoomEventExternal, but to PlayerAnalytics. The host
     * comes from liveRoom.host rather than from roomHost.user as in the click events.
     */
    fun logRoomScheduled(eventName: String, liveRoom: LiveRoom) {
        val bundle = Bundle().apply {
            putString("live room title", liveRoom.title ?: "")
            putString("live room id", liveRoom.id ?: "")
            putString("live host username", liveRoom.host?.userName ?: "")
            putString("live host user id", liveRoom.host?.id ?: "")
            putString("live schedule", liveRoom.scheduledTime ?: "")
        }
        PlayerAnalytics.trackBundle(eventName, bundle)
    }

    // Track speaker-related events
    inner class SpeakerEvents {

        /**
         * SpeakerEvents is an inner class, so it is created through a RoomEventLogger instance,
         * though none of its methods read that instance. Here the host id and name come from
         * PrefUtils.currentUser(), so they describe whoever is signed in, not the room's data. A
         * null room or user still sends the event, with empty strings.
         */
        fun logRoomCreated(room: LiveRoom?) {
            val bundle = Bundle().apply {
                BundleUtils.put(this, "roomName", room?.title ?: "")
                BundleUtils.put(this, "roomId", room?.id ?: "")
                val host = PrefUtils.currentUser()
                BundleUtils.put(this, "hostUserId", host?.id ?: "")
                BundleUtils.put(this, "schedule", room?.scheduledTime ?: "")
                BundleUtils.put(this, "hostName", host?.userName ?: "")
            }
            AnalyticsTracker.logEventWithSession("live_room_created", bundle)
        }

        /**
         * Sends one "live_speaker_invited" event per participant whose type is exactly "speaker".
         * A null room, a null participant list or no speakers sends nothing at all. Three speakers
         * give three events, each repeating the room title and id.
         */
        fun logSpeakersInvited(room: LiveRoom?) {
            room?.roomParticipants?.filter { it.type == "speaker" }?.forEach {
                val bundle = Bundle().apply {
                    BundleUtils.put(this, "roomName", room?.title ?: "")
                    BundleUtils.put(this, "roomId", room?.id ?: "")
                    BundleUtils.put(this, "speakerUserId", it.user?.id ?: "")
                    BundleUtils.put(this, "speakerUsername", it.user?.userName ?: "")
                    BundleUtils.put(this, "speakerName", it.user?.displayName ?: "")
                }
                AnalyticsTracker.logEventWithSession("live_speaker_invited", bundle)
            }
        }

        /**
         * Speaker fields are read through the participant's getter methods. A null participant
         * still sends the event, with three empty strings and no room fields.
         */
        fun logSpeakerCleared(participant: Participant?) {
            val bundle = Bundle().apply {
                BundleUtils.put(this, "speakerUserId", participant?.getParticipantUserId() ?: "")
                BundleUtils.put(this, "speakerUsername", participant?.getUserName() ?: "")
                BundleUtils.put(this, "speakerName", participant?.getDisplayName() ?: "")
            }
            AnalyticsTracker.logEventWithSession("live_speaker_cleared", bundle)
        }
    }

    /**
     * Receiver and sender clicks get separate event names. Both then go through logRoomClick to
     * both sinks, with clientRole as the user type.
     */
    fun logGiftIconClicked(room: LiveRoom, clientRole: String, isReceiver: Boolean) {
        logRoomClick(if (isReceiver) "gift_icon_clicked_receiver" else "gift_icon_clicked_sender", room, clientRole)
    }

    /**
     * The source is fixed to "Gift Screen". tokens is forwarded as given, and null is sent as an
     * empty string. As in logRoomClick, the second copy uses the spaced name "coin balance
     * clicked".
     */
    fun logCoinBalanceClicked(room: LiveRoom?, clientRole: String, tokens: String?) {
        val bundle = Bundle().apply {
            BundleUtils.put(this, "source", "Gift Screen")
            BundleUtils.put(this, "roomName", room?.title ?: "")
            BundleUtils.put(this, "roomId", room?.id ?: "")
            BundleUtils.put(this, "hostUserId", room?.roomHost?.user?.id ?: "")
            BundleUtils.put(this, "hostName", room?.roomHost?.user?.userName ?: "")
            BundleUtils.put(this, "vertical", "live_room")
            BundleUtils.put(this, "userType", clientRole)
            BundleUtils.put(this, "coinBalance", tokens ?: "")
        }
        AnalyticsTracker.logEventWithSession("coin_balance_clicked", bundle)

        val event = "coin_balance_clicked".replace("_", " ")
        val bundle2 = Bundle().apply {
            putString("source", "Gift Screen")
            putString("live room title", room?.title ?: "")
            putString("live room id", room?.id ?: "")
            putString("live host user id", room?.roomHost?.user?.id ?: "")
            putString("live host user name", room?.roomHost?.user?.userName ?: "")
            putString("vertical", "live_room")
            putString("user type", clientRole)
            putString("coin balance", tokens ?: "")
        }
        PlayerAnalytics.trackBundle(event, bundle2)
    }

    /**
     * Gift fields come from giftItem.selectedItem.gift, and a missing price is sent as 0. The
     * position is the zero-based selectedIndex plus one, so index 2 is logged as 3.
     */
    fun logGiftSelected(room: LiveRoom?, giftItem: GiftItem?, clientRole: String, selectionType: String) {
        val bundle = Bundle().apply {
            BundleUtils.put(this, "source", "Gift Screen")
            BundleUtils.put(this, "roomName", room?.title ?: "")
            BundleUtils.put(this, "roomId", room?.id ?: "")
            BundleUtils.put(this, "hostUserId", room?.roomHost?.user?.id ?: "")
            BundleUtils.put(this, "hostName", room?.roomHost?.user?.userName ?: "")
            BundleUtils.put(this, "selection_type", selectionType)
            BundleUtils.put(this, "vertical", "live_room")
            BundleUtils.put(this, "userType", clientRole)
            BundleUtils.put(this, "giftName", giftItem?.selectedItem?.gift?.name ?: "")
            BundleUtils.put(this, "giftCost", giftItem?.selectedItem?.gift?.priceInCoins ?: 0)
            BundleUtils.put(this, "giftType", giftItem?.selectedItem?.gift?.config?.animation?.type ?: "")
            // With no selectedIndex this passes null to BundleUtils.put; what happens then depends
            // on BundleUtils.
            BundleUtils.put(this, "giftPosition", giftItem?.selectedIndex?.plus(1))
        }
        AnalyticsTracker.logEventWithSession("gift_selected", bundle)

        val bundle2 = Bundle().apply {
            putString("source", "Gift Screen")
            putString("live room title", room?.title ?: "")
            putString("live room id", room?.id ?: "")
            putString("live host user id", room?.roomHost?.user?.id ?: "")
            putString("live host user name", room?.roomHost?.user?.userName ?: "")
            putString("selection type", selectionType)
            putString("vertical", "live_room")
            putString("user type", clientRole)
            putString("gift name", giftItem?.selectedItem?.gift?.name ?: "")
            putInt("gift cost", giftItem?.selectedItem?.gift?.priceInCoins ?: 0)
            putString("gift type", giftItem?.selectedItem?.gift?.config?.animation?.type ?: "")
            // This copy adds the position only when selectedIndex exists, so here the key is
            // absent rather than null.
            giftItem?.selectedIndex?.let { position -> putInt("gift position", position + 1) }
        }
        // Unlike the other two-sink methods, the spaced event name here is a literal and is not
        // derived with replace.
        PlayerAnalytics.trackBundle("gift selected", bundle2)
    }

    /**
     * Reports the gift being bought, its quantity and the current coin balance to both sinks.
     * position is zero-based, so 0 is logged as 1 in both copies.
     */
    fun logCoinTopUpSnackbarClicked(
        room: LiveRoom?,
        giftSelection: GiftSelection?, quantity: String?,
        clientRole: String,
        tokens: String?,
        position: Int,
        isDefault: Boolean
    ) {
        // isDefault true gives "default" and anything else gives "userSelected". These are the
        // same two values that logGiftSent derives by comparing gift ids.
        val selectionType = if (isDefault) "default" else "userSelected"
        val bundle = Bundle().apply {
            BundleUtils.put(this, "source", "Gift Screen")
            BundleUtils.put(this, "roomName", room?.title ?: "")
            BundleUtils.put(this, "roomId", room?.id ?: "")
            BundleUtils.put(this, "hostUserId", room?.roomHost?.user?.id ?: "")
            BundleUtils.put(this, "hostName", room?.roomHost?.user?.userName ?: "")
            BundleUtils.put(this, "vertical", "live_room")
            BundleUtils.put(this, "userType", clientRole)
            BundleUtils.put(this, "selection_type", selectionType)
            BundleUtils.put(this, "coinBalance", tokens ?: "")
            BundleUtils.put(this, "giftName", giftSelection?.gift?.name ?: "")
            BundleUtils.put(this, "giftCost", giftSelection?.gift?.priceInCoins ?: 0)
            BundleUtils.put(this, "giftType", giftSelection?.gift?.config?.animation?.type ?: "")
            BundleUtils.put(this, "giftQuantity", quantity ?: "")
            BundleUtils.put(this, "giftPosition", position + 1)
        }
        AnalyticsTracker.logEventWithSession("coin_top_up_snackbar_clicked", bundle)

        val event = "coin_top_up_snackbar_clicked".replace("_", " ")
        val bundle2 = Bundle().apply {
            putString("source", "Gift Screen")
            putString("live room title", room?.title ?: "")
            putString("live room id", room?.id ?: "")
            putString("live host user id", room?.roomHost?.user?.id ?: "")
            putString("live host user name", room?.roomHost?.user?.userName ?: "")
            putString("vertical", "live_room")
            putString("user type", clientRole)
            // This copy keeps the underscored key "selection_type" while its other keys are
            // spaced, matching logGiftSent's second bundle.
            putString("selection_type", selectionType)
            putString("coin balance", tokens ?: "")
            putString("gift name", giftSelection?.gift?.name ?: "")
            putInt("gift cost", giftSelection?.gift?.priceInCoins ?: 0)
            putString("gift type", giftSelection?.gift?.config?.animation?.type ?: "")
            putString("gift quantity", quantity ?: "")
            putInt("gift position", position + 1)
        }
        PlayerAnalytics.trackBundle(event, bundle2)
    }

    /**
     * Leaderboard clicks reuse logRoomClick, so they reach both sinks with the same room fields as
     * gift icon clicks.
     */
    fun logLeaderboardClicked(room: LiveRoom, clientRole: String) {
        logRoomClick("leaderboard_icon_clicked", room, clientRole)
    }

    /**
     * Routes on an exact, case-sensitive string match. Only "ended" goes to logRoomEnded; any
     * other value, including an empty string, is treated as the user leaving and goes to
     * logRoomLeft.
     */
    fun logListeningEnded(
        context: Context,
        room: LiveRoom,
        endTime: Long,
        startTime: Long,
        extraData: ExtraData?,
        endedStatus: String
    ) {
        if (endedStatus == "ended") {
            logRoomEnded(context, room, endTime, startTime, extraData)
        } else {
            logRoomLeft(context, room, endTime, startTime, extraData)
        }
    }

    /**
     * true (muted) logs "mic_turned_off" and false logs "mic_turned_on", both through
     * logSpeakerEvent.
     */
    fun logMicToggled(isMuted: Boolean, room: LiveRoom) {
        logSpeakerEvent(if (isMuted) "mic_turned_off" else "mic_turned_on", room)
    }

    // Log an event with the current user as speaker, e.g. mute/unmute
    fun logSpeakerEvent(eventName: String, liveRoom: LiveRoom) {
        // The speaker is always the signed-in user from PrefUtils.currentUser(), never a room
        // participant. A null user yields empty speaker fields, but the event is still sent.
        val bundle = Bundle().apply {
            BundleUtils.put(this, "roomName", liveRoom.title ?: "")
            BundleUtils.put(this, "roomId", liveRoom.id ?: "")
            val user = PrefUtils.currentUser()
            BundleUtils.put(this, "speakerUserId", user?.id ?: "")
            BundleUtils.put(this, "speakerUsername", user?.userName ?: "")
            BundleUtils.put(this, "speakerName", user?.displayName ?: "")
        }
        AnalyticsTracker.logEventWithSession(eventName, bundle)
    }

    // Log a generic room-related event
    fun logRoomEventExternal(context: Context, eventName: String, liveRoom: LiveRoom) {
        // Sends the same fields as logRoomScheduled, but through EventTracker, which needs the
        // Context.
        val bundle = Bundle().apply {
            putString("live room title", liveRoom.title ?: "")
            putString("live room id", liveRoom.id ?: "")
            putString("live host username", liveRoom.host?.userName ?: "")
            putString("live host user id", liveRoom.host?.id ?: "")
            putString("live schedule", liveRoom.scheduledTime ?: "")
        }
        EventTracker.trackBundleEvent(context, eventName, bundle)
    }

    /**
     * One comment fans out to up to four calls. These are the session event, a PlayerAnalytics
     * bundle, a counter increment for "total live room comments", and an EventTracker event when
     * context is non-null.
     */
    fun logCommentAdded(context: Context?, liveRoom: LiveRoom?, map: Map<String, Any>) {
        val properties = Bundle().apply {
            BundleUtils.put(this, "roomName", liveRoom?.title ?: "")
            BundleUtils.put(this, "roomId", liveRoom?.id ?: "")
            // isVerified falls back to false when no user is signed in.
            BundleUtils.put(this, "isVerified", PrefUtils.currentUser()?.isVerified ?: false)
            BundleUtils.put(this, "hostUserId", liveRoom?.roomHost?.user?.id ?: "")
            BundleUtils.put(this, "schedule", liveRoom?.scheduledTime ?: "")
            // map["id"] is Any?, and calling toString on a missing value gives the text "null".
            // The comment id key is therefore always a non-null string.
            BundleUtils.put(this, "commentId", map["id"].toString())
            BundleUtils.put(this, "hostName", liveRoom?.roomHost?.user?.userName ?: "")
        }
        AnalyticsTracker.logEventWithSession("live_comment_added", properties)

        val bundle = Bundle().apply {
            putString("live room title", liveRoom?.title ?: "")
            putString("live room id", liveRoom?.id ?: "")
            putString("live host username", liveRoom?.roomHost?.user?.userName ?: "")
            putString("live host user id", liveRoom?.roomHost?.user?.id ?: "")
            putString("live schedule", liveRoom?.scheduledTime ?: "")
            putString("comment id", map["id"].toString())
        }

        PlayerAnalytics.trackBundle("live comment added", bundle)

        // Adds 1 per call, so the running total grows by one for each comment logged.
        PlayerAnalytics.trackIntEvent("total live room comments", 1)

        // Without a context only the EventTracker copy is skipped; the three calls above have
        // already run.
        context?.let {
            val bundle2 = Bundle().apply {
                putString("live room title", liveRoom?.title ?: "")
                putString("live room id", liveRoom?.id ?: "")
                putString("live host username", liveRoom?.roomHost?.user?.userName ?: "")
                putString("live host user id", liveRoom?.roomHost?.user?.id ?: "")
                putString("live schedule", liveRoom?.scheduledTime ?: "")
                putString("comment id", map["id"].toString())
            }
            EventTracker.trackBundleEvent(it, "live comment added", bundle2)
        }
    }

    // Log room-specific CPU and memory usage
    fun logDeviceResourceUsage(
        liveRoom: LiveRoom?,
        currentUserId: String,
        batteryPercentage: Int,
        stats: IRtcEngineEventHandler.RtcStats
    ) {
        // CPU and memory figures are copied from Agora's RtcStats unchanged, and only the session
        // sink receives them.
        val bundle = Bundle().apply {
            BundleUtils.put(this, "cpuAppUsage", stats.cpuAppUsage)
            BundleUtils.put(this, "cpuTotalUsage", stats.cpuTotalUsage)
            BundleUtils.put(this, "memoryAppUsageRatio", stats.memoryAppUsageRatio)
            BundleUtils.put(this, "memoryTotalUsageRatio", stats.memoryTotalUsageRatio)
            // Battery is sent as text with a percent sign, so 57 becomes "57%".
            BundleUtils.put(this, "batteryPercentage", "$batteryPercentage%")

            // The room id has no empty-string fallback here, so a null room passes null to
            // BundleUtils.put.
            BundleUtils.put(this, "roomId", liveRoom?.id)
            BundleUtils.put(this, "userId", currentUserId)
        }
        AnalyticsTracker.logEventWithSession("device_resource_usage", bundle)
    }

    /**
     * One speaker request produces three events. The first is a session event naming the current
     * user as speaker; the same room fields then go to PlayerAnalytics and to EventTracker.
     */
    fun logSpeakerRequestSent(context: Context, room: LiveRoom) {
        logSpeakerEvent("speaker_request_sent", room)
        logRoomScheduled("live speaker request sent", room)
        logRoomEventExternal(context, "live speaker request sent", room)
    }

    /**
     * Goes to the session sink only, with host fields from roomHost.user.
     */
    fun logRoomCancelled(liveRoom: LiveRoom?) {
        val bundle = Bundle().apply {
            BundleUtils.put(this, "roomName", liveRoom?.title ?: "")
            BundleUtils.put(this, "roomId", liveRoom?.id ?: "")
            BundleUtils.put(this, "hostUserId", liveRoom?.roomHost?.user?.id ?: "")
            BundleUtils.put(this, "schedule", liveRoom?.scheduledTime ?: "")
            BundleUtils.put(this, "hostName", liveRoom?.roomHost?.user?.userName ?: "")
        }
        AnalyticsTracker.logEventWithSession("live_room_cancelled", bundle)
    }

    /**
     * Calls run in this order: a player screen view, then logListeningStarted (which clears
     * extraData's retry count), then EventTracker.trackLiveRoomJoined with that same extraData.
     * The session "live_room_joined" event follows, and an EventTracker "live room joined" event
     * comes last.
     */
    fun logRoomJoined(context: Context, room: LiveRoom, extraData: ExtraData?) {
        val screenViewBundle = Bundle().apply {
            // previousScreen is fixed to the detail page, the same name that
            // logRoomDetailScreenView logs as screen_name.
            BundleUtils.put(this, "screen_name", "Live_Room_Player")
            BundleUtils.put(this, "previousScreen", "Live_RoomDetail_Page")
        }

        AnalyticsTracker.logEventWithSession("screen_view", screenViewBundle)

        // BasePlayerActivity.isPaused is read here and again below for appState; the two reads
        // happen at different moments of the same call.
        logListeningStarted(context, "listening started", room, extraData, BasePlayerActivity.isPaused)
        EventTracker.trackLiveRoomJoined(context, "listening started", room, extraData)

        val bundle = Bundle().apply {
            BundleUtils.put(this, "roomName", room.title ?: "")
            BundleUtils.put(this, "roomId", room.id ?: "")
            BundleUtils.put(this, "hostUserId", room.roomHost?.user?.id ?: "")
            BundleUtils.put(this, "schedule", room.scheduledTime ?: "")
            BundleUtils.put(this, "hostName", room.roomHost?.user?.userName ?: "")
            BundleUtils.put(this, "is_virtual_gifting_enabled", if (room.data?.isVirtualGiftsEnabled == true) "Yes" else "No")
            extraData?.let {
                BundleUtils.put(this, "segmentId", it.segmentId ?: "")
                BundleUtils.put(this, "segmentName", it.segmentName ?: "")
                BundleUtils.put(this, "segmentPosition", (it.segmentPosition ?: -1))
                BundleUtils.put(this, "searchTerm", it.searchTerm ?: "")
                // As in logListeningStarted, appState is added only when extraData is present.
                BundleUtils.put(this, "appState", if (BasePlayerActivity.isPaused) "background" else "foreground")
            }
        }

        AnalyticsTracker.logEventWithSession("live_room_joined", bundle)

        val bundle1 = Bundle().apply {
            putString("roomName", room.title ?: "")
            putString("roomId", room.id ?: "")
            putString("hostUserId", room.roomHost?.user?.id ?: "")
            putString("schedule", room.scheduledTime ?: "")
            putString("hostName", room.roomHost?.user?.userName ?: "")
        }
        EventTracker.trackBundleEvent(context, "live room joined", bundle1)
    }

    /**
     * Logs the detail page as a screen view, with previousScreen set to whatever page id the
     * caller passes.
     */
    fun logRoomDetailScreenView(targetPageId: String) {

        val screenViewBundle = Bundle().apply {
            putString("screen_name", "Live_RoomDetail_Page")
            putString("previousScreen", targetPageId)
        }
        AnalyticsTracker.logEventWithSession("screen_view", screenViewBundle)
    }

    /**
     * The duration is the millisecond difference, integer-divided to whole seconds, so 90500 ms is
     * logged as "90".
     */
    fun logRoomLeft(context: Context, liveRoom: LiveRoom, endTime: Long, startTime: Long, extraData: ExtraData?) {
        val bundle = Bundle().apply {
            BundleUtils.put(this, "roomName", liveRoom.title ?: "")
            BundleUtils.put(this, "roomId", liveRoom.id ?: "")
            val durationSpentMillis = endTime - startTime
            val durationSpent = durationSpentMillis / 1000
            BundleUtils.put(this, "durationPlayed", durationSpent.toString())
            BundleUtils.put(this, "hostUserId", liveRoom.roomHost?.user?.id ?: "")
            BundleUtils.put(this, "schedule", liveRoom.scheduledTime ?: "")
            BundleUtils.put(this, "hostName", liveRoom.roomHost?.user?.userName ?: "")
            extraData?.let {
                BundleUtils.put(this, "segmentId", it.segmentId ?: "")
                BundleUtils.put(this, "segmentName", it.segmentName ?: "")
                BundleUtils.put(this, "segmentPosition", (it.segmentPosition ?: -1))
                BundleUtils.put(this, "searchTerm", it.searchTerm ?: "")
            }
        }
        AnalyticsTracker.logEventWithSession("live_room_left", bundle)

        val bundle2 = Bundle().apply {
            putString("vertical", "live room")
            putString("duration played", ((endTime - startTime) / 1000).toString())
            putString("network type", NetworkUtils.getNetworkType(context))
            putString("live room title", liveRoom.title ?: "")
            putString("live room id", liveRoom.id ?: "")
            putString("live host username", liveRoom.roomHost?.user?.userName ?: "")
            putString("live host user id", liveRoom.roomHost?.user?.id ?: "")
            putString("live room schedule", liveRoom.scheduledTime ?: "")
            // This stop trigger is what separates the bundle from logRoomEnded's "listening ended"
            // bundle, which uses "live room ended".
            putString("live stop trigger", "leave live room")
        }
        PlayerAnalytics.trackBundle("listening ended", bundle2)

        // EventTracker receives the raw millisecond difference, not seconds.
        EventTracker.trackLiveRoomLeft(context, "listening ended", endTime - startTime, liveRoom)

        // Dividing the Long millis by a Float gives minutes as a Float, so 90000 ms becomes 1.5.
        val listeningTime = ((endTime - startTime) / (60.0F * 1000))
        // String.format uses the default locale, which may write a comma as the decimal mark
        // ("1,50"). Replacing it with a dot lets toFloat parse the text, giving 1.5 rounded to two
        // decimals.
        val timeInMinutes = "%.2f".format(listeningTime).replace(",", ".").toFloat()
        PlayerAnalytics.trackFloatEvent("total live listening time", timeInMinutes)
    }

    /**
     * Handles a room that has ended. It makes one session event through logRoomEvent and sends the
     * same bundle contents to PlayerAnalytics and EventTracker under different names. It then
     * makes an EventTracker leave call and adds the listening time to the total in minutes.
     */
    fun logRoomEnded(context: Context, roomInfo: LiveRoom, endTime: Long, startTime: Long, extraData: ExtraData?) {

        // logRoomEvent runs only when roomHost is set. Without a host the session event is
        // skipped, but the other calls below still go out.
        roomInfo.roomHost?.let { host ->
            AnalyticsTracker.logRoomEvent(
                "live_room_ended",
                roomInfo.title ?: "",
                roomInfo.id ?: "",
                host.user?.userName,
                host.user?.id,
                roomInfo.scheduledTime,
                (endTime - startTime) / 1000,
                data = extraData
            )
        }
        // Uses the same keys as logRoomLeft's PlayerAnalytics bundle plus the segment fields, with
        // the trigger set to "live room ended".
        val bundle = Bundle().apply {
            putString("vertical", "live room")
            putString("duration played", ((endTime - startTime) / 1000).toString())
            putString("network type", NetworkUtils.getNetworkType(context))
            putString("live room title", roomInfo.title ?: "")
            putString("live room id", roomInfo.id ?: "")
            putString("live host username", roomInfo.roomHost?.user?.userName ?: "")
            putString("live host user id", roomInfo.roomHost?.user?.id ?: "")
            putString("live room schedule", roomInfo.scheduledTime ?: "")
            putString("live stop trigger", "live room ended")
            extraData?.let { data ->
                putString("segmentId", data.segmentId ?: "")
                putString("segmentName", data.segmentName ?: "")
                putInt("segmentPosition", (data.segmentPosition ?: -1))
                putString("searchTerm", data.searchTerm ?: "")
            }
        }
        PlayerAnalytics.trackBundle("listening ended", bundle)

        val bundle1 = Bundle().apply {
            putString("vertical", "live room")
            putString("duration played", ((endTime - startTime) / 1000).toString())
            putString("network type", NetworkUtils.getNetworkType(context))
            putString("live room title", roomInfo.title ?: "")
            putString("live room id", roomInfo.id ?: "")
            putString("live host username", roomInfo.roomHost?.user?.userName ?: "")
            putString("live host user id", roomInfo.roomHost?.user?.id ?: "")
            putString("live room schedule", roomInfo.scheduledTime ?: "")
            putString("live stop trigger", "live room ended")
            extraData?.let { data ->
                putString("segmentId", data.segmentId ?: "")
                putString("segmentName", data.segmentName ?: "")
                putInt("segmentPosition", (data.segmentPosition ?: -1))
                putString("searchTerm", data.searchTerm ?: "")
            }
        }
        EventTracker.trackBundleEvent(context, "live room listening ended", bundle1)

        // Unlike the call in logRoomLeft, this one also forwards extraData.
        EventTracker.trackLiveRoomLeft(context, "listening ended", endTime - startTime, roomInfo, extraData)

        // Uses the same minutes calculation as logRoomLeft, so 30000 ms gives 0.5, formatted as
        // "0.50" and parsed back to 0.5.
        val listeningTime = ((endTime - startTime) / (60.0F * 1000))
        val timeInMinutes = "%.2f".format(listeningTime).replace(",", ".").toFloat()
        PlayerAnalytics.trackFloatEvent("total live listening time", timeInMinutes)
    }

    /**
     * exceptionMessage comes from e?.message.toString(), so a null exception or message is sent as
     * the text "null". The HTTP status code is added only when the cause is a Retrofit
     * HttpException.
     */
    fun logInvertedCheckFail(retryCount: Int, e: Exception?) {
        val bundle = Bundle().apply {
            putString("exceptionMessage", e?.message.toString())
            putInt("invertedDbRetryCount", retryCount)
            if (e?.cause is HttpException) {
                // The explicit cast repeats the is check above it, so it only runs when the cause
                // really is an HttpException.
                putInt("exceptionCode", (e.cause as HttpException).code())
            }
        }
        PlayerAnalytics.trackBundle("invertedCheckFail", bundle)
    }

    /**
     * Variant for the profile page. The host is the first participant whose type is "host", looked
     * up again for each bundle, and if none is found the host fields are empty.
     */
    fun logReminderActivated(liveRoom: LiveRoom?) {
        val bundle = Bundle().apply {
            putString("roomName", liveRoom?.title ?: "")
            putString("roomId", liveRoom?.id ?: "")
            val host = liveRoom?.roomParticipants?.firstOrNull { it.type == "host" }
            putString("hostUserId", host?.user?.id ?: "")
            putString("schedule", liveRoom?.scheduledTime ?: "")
            putString("hostName", host?.user?.userName ?: "")
            putString("source", "Profile_Page")
        }
        // The session copy uses "Profile_Page" as its source, while the other two copies use
        // "Profile Page".
        AnalyticsTracker.logEventWithSession("live_reminder_activated", bundle)

        val bundle1 = Bundle().apply {
            putString("live room title", liveRoom?.title ?: "")
            putString("live room id", liveRoom?.id ?: "")
            val host = liveRoom?.roomParticipants?.firstOrNull { it.type == "host" }
            putString("live host username", host?.user?.userName ?: "")
            putString("live host user id", host?.id ?: "")
            putString("live schedule", liveRoom?.scheduledTime ?: "")
            putString("source", "Profile Page")
        }
        PlayerAnalytics.trackBundle("live reminder activated", bundle1)


        // The Context is taken from the application instance, so callers do not pass one.
        val context = BaseApplication.getInstance().applicationContext
        val bundle2 = Bundle().apply {
            putString("live room title", liveRoom?.title ?: "")
            putString("live room id", liveRoom?.id ?: "")
            val host = liveRoom?.roomParticipants?.firstOrNull { it.type == "host" }
            putString("live host username", host?.user?.userName ?: "")
            putString("live host user id", host?.id ?: "")
            putString("live schedule", liveRoom?.scheduledTime ?: "")
            putString("source", "Profile Page")
        }
        EventTracker.trackBundleEvent(context, "live reminder activated", bundle2)
    }

    /**
     * Variant for the detail page. The host comes from roomHost instead of a participant search,
     * and the source is "Live_Detail_Page" or "Live Detail Page".
     */
    fun logReminderActivatedFromDetail(liveRoom: LiveRoom?) {
        val bundle = Bundle().apply {
            BundleUtils.put(this, "roomName", liveRoom?.title ?: "")
            BundleUtils.put(this, "roomId", liveRoom?.id ?: "")
            val host = liveRoom?.roomHost
            BundleUtils.put(this, "hostUserId", host?.user?.id ?: "")
            BundleUtils.put(this, "schedule", liveRoom?.scheduledTime ?: "")
            BundleUtils.put(this, "hostName", host?.user?.userName ?: "")
            BundleUtils.put(this, "source", "Live_Detail_Page")
        }

        AnalyticsTracker.logEventWithSession("live_reminder_activated", bundle)

        val bundle1 = Bundle().apply {
            putString("live room title", liveRoom?.title ?: "")
            putString("live room id", liveRoom?.id ?: "")
            val host = liveRoom?.roomHost
            putString("live host username", host?.user?.userName ?: "")
            putString("live host user id", host?.id ?: "")
            putString("live schedule", liveRoom?.scheduledTime ?: "")
            putString("source", "Live Detail Page")
        }
        PlayerAnalytics.trackBundle("live reminder activated", bundle1)


        val context = BaseApplication.getInstance().applicationContext
        val bundle2 = Bundle().apply {
            putString("live room title", liveRoom?.title ?: "")
            putString("live room id", liveRoom?.id ?: "")
            val host = liveRoom?.roomHost
            putString("live host username", host?.user?.userName ?: "")
            putString("live host user id", host?.id ?: "")
            putString("live schedule", liveRoom?.scheduledTime ?: "")
            putString("source", "Live Detail Page")
        }
        EventTracker.trackBundleEvent(context, "live reminder activated", bundle2)
    }

    /**
     * Mirrors logReminderActivatedFromDetail with "deactivated" event names, the same three sinks
     * and the same host source.
     */
    fun logReminderDeactivatedFromDetail(liveRoom: LiveRoom?) {
        val bundle = Bundle().apply {
            BundleUtils.put(this, "roomName", liveRoom?.title ?: "")
            BundleUtils.put(this, "roomId", liveRoom?.id ?: "")
            val host = liveRoom?.roomHost
            BundleUtils.put(this, "hostUserId", host?.user?.id ?: "")
            BundleUtils.put(this, "schedule", liveRoom?.scheduledTime ?: "")
            BundleUtils.put(this, "hostName", host?.user?.userName ?: "")
            BundleUtils.put(this, "source", "Live_Detail_Page")
        }
        AnalyticsTracker.logEventWithSession("live_reminder_deactivated", bundle)

        val bundle1 = Bundle().apply {
            putString("live room title", liveRoom?.title ?: "")
            putString("live room id", liveRoom?.id ?: "")
            val host = liveRoom?.roomHost
            putString("live host username", host?.user?.userName ?: "")
            putString("live host user id", host?.id ?: "")
            putString("live schedule", liveRoom?.scheduledTime ?: "")
            putString("source", "Live Detail Page")
        }
        PlayerAnalytics.trackBundle("live reminder deactivated", bundle1)


        val context = BaseApplication.getInstance().applicationContext
        val bundle2 = Bundle().apply {
            putString("live room title", liveRoom?.title ?: "")
            putString("live room id", liveRoom?.id ?: "")
            val host = liveRoom?.roomHost
            putString("live host username", host?.user?.userName ?: "")
            putString("live host user id", host?.id ?: "")
            putString("live schedule", liveRoom?.scheduledTime ?: "")
            putString("source", "Live Detail Page")
        }
        EventTracker.trackBundleEvent(context, "live reminder deactivated", bundle2)
    }

    /**
     * Deactivation from the profile page. Unlike logReminderActivated, the host lookup runs once
     * and all three bundles share its result.
     */
    fun logReminderDeactivated(liveRoom: LiveRoom?) {

        val context = BaseApplication.getInstance().applicationContext
        val host = liveRoom?.roomParticipants?.firstOrNull { it.type == "host" }
        val bundle = Bundle().apply {
            putString("roomName", liveRoom?.title ?: "")
            putString("roomId", liveRoom?.id ?: "")
            putString("hostUserId", host?.user?.id ?: "")
            putString("schedule", liveRoom?.scheduledTime ?: "")
            putString("hostName", host?.user?.userName ?: "")
            putString("source", "Profile_Page")
        }
        AnalyticsTracker.logEventWithSession("live_reminder_deactivated", bundle)

        val bundle1 = Bundle().apply {
            putString("live room title", liveRoom?.title ?: "")
            putString("live room id", liveRoom?.id ?: "")
            putString("live host username", host?.user?.userName ?: "")
            putString("live host user id", host?.user?.id ?: "")
            putString("live schedule", liveRoom?.scheduledTime ?: "")
            putString("source", "Profile Page")
        }
        PlayerAnalytics.trackBundle("live reminder deactivated", bundle1)

        val bundle2 = Bundle().apply {
            putString("live room title", liveRoom?.title ?: "")
            putString("live room id", liveRoom?.id ?: "")
            putString("live host username", host?.user?.userName ?: "")
            putString("live host user id", host?.user?.id ?: "")
            putString("live schedule", liveRoom?.scheduledTime ?: "")
            putString("source", "Profile Page")
        }
        EventTracker.trackBundleEvent(context, "live reminder deactivated", bundle2)
    }


    /**
     * The outcome decides the event name. Disabled sender fees or a non-empty errorMessage give
     * "send_gift_click", and otherwise it is "gift_sent". The second copy uses the spaced form of
     * the same name.
     */
    fun logGiftSent(
        liveRoom: LiveRoom?,
        giftItem: GiftItem?,
        isSenderFeesDisabled: Boolean = false,
        errorMessage: String? = null,
        clientRole: String
    ) {
        // Compares the selected and default gift ids. If both are null, which includes a null
        // giftItem, they are equal and the selection counts as "default".
        val selectionType = if (giftItem?.selectedItem?.gift?.giftId == giftItem?.defaultItem?.gift?.giftId) "default" else "userSelected"
        val eventName = if (isSenderFeesDisabled || errorMessage.isNullOrEmpty() == false) "send_gift_click" else "gift_sent"
        val bundle = Bundle().apply {
            BundleUtils.put(this, "source", "Live Room")
            BundleUtils.put(this, "roomId", liveRoom?.id ?: "")
            BundleUtils.put(this, "roomName", liveRoom?.title ?: "")
            BundleUtils.put(this, "hostName", liveRoom?.roomHost?.user?.userName ?: "")
            BundleUtils.put(this, "hostUserId", liveRoom?.roomHost?.user?.id ?: "")
            BundleUtils.put(this, "vertical", "live_room")
            BundleUtils.put(this, "selection_type", selectionType)
            BundleUtils.put(this, "userType", clientRole)
            BundleUtils.put(this, "giftName", giftItem?.selectedItem?.gift?.name ?: "")
            BundleUtils.put(this, "giftCost", giftItem?.selectedItem?.gift?.priceInCoins ?: 0)
            BundleUtils.put(this, "giftType", giftItem?.selectedItem?.gift?.config?.animation?.type ?: "")
            BundleUtils.put(this, "giftQuantity", giftItem?.sendGiftQuantity)
            // The failure text is attached only when errorMessage is non-empty, so successful
            // sends carry no error key.
            if (errorMessage.isNullOrEmpty() == false) {
                BundleUtils.put(this, "gift_sending_failed_error", errorMessage)
            }
            // The zero-based index plus one, so index 0 becomes 1.
            BundleUtils.put(this, "giftPosition", giftItem?.selectedIndex?.plus(1))
        }
        AnalyticsTracker.logEventWithSession(eventName, bundle)

        val event = eventName.replace("_", " ")
        val bundle2 = Bundle().apply {
            putString("source", "Live Room")
            putString("live room id", liveRoom?.id ?: "")
            putString("live room title", liveRoom?.title ?: "")
            putString("live host user name", liveRoom?.roomHost?.user?.userName ?: "")
            putString("live host user id", liveRoom?.roomHost?.user?.id ?: "")
            putString("vertical", "live_room")
            putString("selection_type", selectionType)
            putString("user type", clientRole)
            putString("gift name", giftItem?.selectedItem?.gift?.name ?: "")
            putInt("gift cost", giftItem?.selectedItem?.gift?.priceInCoins ?: 0)
            putString("gift type", giftItem?.selectedItem?.gift?.config?.animation?.type ?: "")
            putString("gift quantity", giftItem?.sendGiftQuantity)
            if (errorMessage.isNullOrEmpty() == false) {
                BundleUtils.put(this, "gift sending failed error", errorMessage)
            }
            putInt("gift position", (giftItem?.selectedIndex?.plus(1)).orZero())
        }
        PlayerAnalytics.trackBundle(event, bundle2)
    }

    /**
     * Sends only the event name, with empty strings for the other two trackParam arguments.
     */
    fun logAppClosed() {
        PlayerAnalytics.trackParam("app closed", "", "")
    }
}
