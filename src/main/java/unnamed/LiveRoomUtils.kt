/*
 * Holds stateless helpers for live rooms plus one piece of shared state, the offline countdown
 * timer. Some helpers build outgoing data: an analytics event, a chat message object, a chat field
 * map and notification data, all filled from the current user and the given room. Others decode
 * the Array<Any> payloads of voice engine callbacks and report results through callbacks supplied
 * by the caller. The rest compare two room snapshots to decide what changed and show dialogs,
 * toasts or sheet messages.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.widget.Toast

import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler.AudioVolumeInfo

import noice.app.BaseApplication
import noice.app.R
import noice.app.model.ExoNotificationData
import noice.app.model.eventbus.PostAction
import noice.app.modules.live.activity.LiveRoomSummaryActivity
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.block.Moderation
import noice.app.modules.live.model.gift.Gift
import noice.app.modules.live.model.message.LiveMessage
import noice.app.modules.live.stream.player.LiveStreamSheet
import noice.app.modules.podcast.model.EventPost
import noice.app.modules.podcast.model.MentionUser
import noice.app.modules.podcast.model.Payload
import noice.app.rest.ApiError
import noice.app.utils.PrefUtils

object LiveRoomUtils {
    /**
     * Returns the object itself, so callers reading instance get the same singleton as direct
     * calls.
     */
    val instance: LiveRoomUtils get() = this


    /**
     * Only one countdown exists at a time, because startOfflineTimer cancels and clears the
     * previous one before creating a new one.
     */
    private var offlineTimer: CountDownTimer? = null

    /**
     * For "heart" a random pick is made on each call, so repeated hearts alternate unpredictably
     * between the two drawables; any other type gets the plain float icon.
     */
    val reactionIconMapper: (String) -> Int = { type ->
        when (type) {
            "heart" -> listOf(
                R.drawable.ic_love_filled_yellow_float,
                R.drawable.ic_love_filled_yellow_gradient
            ).random()
            else -> R.drawable.ic_love_filled_yellow_float
        }
    }

    /**
     * Sends one event wrapped in a PostAction list. If the device is offline, or the call ends in
     * an API error or a throwable, the same EventPost is saved through AppUtils.saveEventPost
     * instead of being dropped. A null streamTime is sent as 0.
     */
    fun sendLiveRoomEvent(room: LiveRoom, type: String, streamTime: Int?) {
        val context = BaseApplication.appContext

        val payload = Payload(
            0,
            room.id,
            "livestream",
            "livestream",
            "Live Room",
            PrefUtils.trackingId(),
            0,
            streamTime.orZero()
        )

        val actionPost = EventPost(type, payload, room.id.orEmpty())

        if (NetworkUtils.isConnected(context)) {
            BaseApplication.doServerCall(
                {
                    ApiRepository.updateActions(PostAction(listOf(actionPost)))
                },
                object : ApiCallback<ApiResponse<Any>> {
                    override fun onSuccess(responseData: ApiResponse<Any>, isFirstRequest: Boolean) {
                        //Do Nothing
                    }

                    override fun onApiError(apiError: ApiError) {
                        AppUtils.saveEventPost(actionPost)
                    }

                    override fun onError(t: Throwable) {
                        AppUtils.saveEventPost(actionPost)
                    }
                }
            )
        } else {
            AppUtils.saveEventPost(actionPost)
        }
    }

    /**
     * Fills a LiveMessage from the stored current user, so a missing user leaves the identity
     * fields null and the flags false. giftQuantity null or "" becomes 0; otherwise it is parsed
     * with toInt, so it must hold a decimal integer.
     */
    fun buildLiveMessage(
        room: LiveRoom?,
        comment: String,
        chatType: String,
        selectedGift: Gift?,
        giftQuantity: String?,
        msgId: String,
        mentionList: HashMap<String, MentionUser>,
        agoraUid: Long,
        clientRole: String,
    ): LiveMessage {
        return LiveMessage().apply {
            this.id = msgId
            val user = PrefUtils.currentUser()
            userId = user?.id
            name = user?.displayName
            userName = user?.userName
            userImage = user?.smallImage
            parentId = room?.id
            this.agoraUid = agoraUid
            sessionId = PlayerState.appName
            this.role = clientRole
            isVerified = user?.isVerified ?: false
            isCreator = user?.creatorProfile?.isActive ?: false
            nPlusBadge = user?.creatorProfile?.nPlusBadge ?: false
            isActive = true
            this.mentions = mentionList
            this.type = chatType
            // A GiftContent is always built, even for plain chat; with no gift selected its id,
            // name and image are empty strings.
            gift = LiveMessage.GiftContent(
                selectedGift?.giftId.orEmpty(),
                selectedGift?.name.orEmpty(),
                selectedGift?.config?.image?.chatUrlPng?.orEmpty().orEmpty(),
                if (giftQuantity.isNullOrEmpty()) 0 else giftQuantity.toInt()
            )
            this.chatText = comment
            this.actions = arrayListOf()
            isSubscribed = user?.isSubscribed
        }
    }

    /** Chat messages are written to a single shard here. */
    private fun currentShard(): Int = 0

    /**
     * With currentShard fixed at 0, every message map carries "shard" as the string "0".
     */
    private fun formatShard(shard: Int): String = shard.toString()

    /**
     * Produces the field map for a chat document, mirroring buildLiveMessage but with empty
     * strings and false in place of nulls. "timestamp" is a Firestore server timestamp set on
     * write, while "postedTime" is the device clock at build time.
     */
    fun buildChatParams(
        room: LiveRoom?,
        comment: String,
        chatType: String,
        selectedGift: Gift?,
        giftQuantity: String?,
        msgId: String,
        mentionList: HashMap<String, MentionUser>,
        agoraUid: Long,
    ): Map<String, Any> {
        return HashMap<String, Any>().apply {
            val user = PrefUtils.currentUser()
            put("userId", user?.id.orEmpty())
            put("shard", formatShard(currentShard()))
            put("name", user?.displayName.orEmpty())
            put("userName", user?.userName.orEmpty())
            put("userImage", user?.smallImage.orEmpty())
            put("chatText", comment)
            put("timestamp", com.google.firebase.firestore.FieldValue.serverTimestamp())
            put("postedTime", System.currentTimeMillis())
            put("id", msgId)
            put("actions", arrayListOf<Any>())
            put("isCreator", user?.creatorProfile?.isActive ?: false)
            put("nPlusBadge", user?.creatorProfile?.nPlusBadge ?: false)
            put("isVerified", user?.isVerified ?: false)
            put("isSubscribed", user?.isSubscribed ?: false)
            put("parentId", room?.id.orEmpty())
            put("type", chatType)
            put("mentions", mentionList)
            put("agoraUid", agoraUid)
            put("sessionId", PlayerState.appName)
            put("giftId", selectedGift?.giftId.orEmpty())
            put("giftName", selectedGift?.name.orEmpty())
            put(
                "giftImage",
                selectedGift?.config?.image?.chatUrlPng?.orEmpty().orEmpty()
            )

            // Same quantity rule as buildLiveMessage: null or "" gives 0, and "3" gives 3.
            if (giftQuantity.isNullOrEmpty()) {
                put("giftQuantity", 0)
            } else {
                put("giftQuantity", giftQuantity.toInt())
            }
        }
    }

    fun buildNotificationData(room: LiveRoom): ExoNotificationData {
        // Prefers the first participant typed "host", then falls back to roomHost; the room cover
        // photo is used first, then that host's small image.
        val user = room.roomParticipants?.firstOrNull { it.type == "host" } ?: room.roomHost

        return ExoNotificationData(
            room.id,
            "@${user?.user?.userName}",
            room.title.orEmpty(),
            room.data?.coverPhotoUrl ?: user?.user?.smallImage,
            "livestream",
            "livestream"
        )
    }

    /**
     * A cover change counts only when the new URL is non-empty. Example: old "a.jpg" and new null
     * gives false, while old null and new "b.jpg" gives true. A title change alone also gives
     * true.
     */
    fun hasRoomChanged(oldRoom: LiveRoom?, newRoom: LiveRoom?): Boolean {
        val coverPhotoUrlChanged = when (!newRoom?.data?.coverPhotoUrl.isNullOrEmpty()) {
            true -> newRoom?.data?.coverPhotoUrl != oldRoom?.data?.coverPhotoUrl
            else -> false
        }

        return when {
            oldRoom?.title != newRoom?.title -> true
            coverPhotoUrlChanged -> true
            else -> false
        }
    }

    /**
     * Expects data[0] to be an array whose first element is the reported value; only the value 3
     * triggers the callback.
     */
    fun handleNoNetwork(data: Array<Any>, onNoNetworkConnection: () -> Unit) {
        val ex = data[0] as Array<*>
        val errorMsg = ex[0]
        if (errorMsg == 3) {
            onNoNetworkConnection()
        }
    }

    /**
     * Unwraps the connection state the same way and maps it to a status string. FAILED reports
     * through both callbacks, and any other state is ignored.
     */
    fun handleJoinStatus(
        data: Array<Any>,
        onStatusResource: (Int) -> Unit,
        onFailed: (Int) -> Unit
    ) {
        val status = (data[0] as Array<*>)[0] as Int

        when (status) {
            Constants.CONNECTION_STATE_DISCONNECTED -> onStatusResource(R.string.disconnected_from_agora)
            Constants.CONNECTION_STATE_CONNECTING -> onStatusResource(R.string.connecting_agora)
            Constants.CONNECTION_STATE_CONNECTED -> onStatusResource(R.string.connected_to_agora)
            Constants.CONNECTION_STATE_RECONNECTING -> onStatusResource(R.string.rejoining_agoar)
            Constants.CONNECTION_STATE_FAILED -> {
                onStatusResource(R.string.fails_to_join)
                onFailed(R.string.fails_to_join)
            }
        }
    }

    /**
     * Only error code 109 is passed on; every other code is dropped.
     */
    fun handleErrorCode(data: Array<Any>, onError: (Int) -> Unit) {
        val errorCode = (data[0] as Array<*>)[0] as Int
        if (errorCode == 109) {
            onError(errorCode)
        }
    }

    /**
     * Reduces a volume report to the list of uids heard above volume 15. An empty report or an
     * all-quiet report calls onClearAll. A single quiet entry for uid 0 calls onClearSelf instead.
     */
    fun handleAudioVolumes(
        data: Array<Any?>,
        selfUid: Long,
        onClearAll: () -> Unit,
        onClearSelf: () -> Unit,
        onPeerIds: (List<Long>) -> Unit,
    ) {
        if (data.isNotEmpty()) {
            val ex = data[0] as Array<*>
            if (ex.isNotEmpty()) {
                // The nested array is read again from data[0]; only AudioVolumeInfo elements are
                // kept and other items are skipped.
                val volumeObj = (data[0] as Array<*>)[0] as Array<*>

                val soundVolume = arrayListOf<AudioVolumeInfo>()
                for (each in volumeObj) {
                    if (each is AudioVolumeInfo) soundVolume.add(each)
                }

                if (soundVolume.isEmpty()) {
                    onClearAll()
                    return
                }

                if (soundVolume.size == 1 && soundVolume[0].uid == 0 && soundVolume[0].volume <= 15) {
                    onClearSelf()
                    return
                }

                val filtered = arrayListOf<AudioVolumeInfo>()
                for (each in soundVolume) {
                    if (each.volume > 15) filtered.add(each)
                }
                if (filtered.isEmpty()) {
                    onClearAll()
                    return
                }

                // uids are unsigned 32-bit values
                val ids = filtered.map { it.uid.toUInt().toLong() }.toMutableList()
                // uid 0 marks the local speaker in this report and is replaced by selfUid; only
                // its first occurrence is replaced.
                val indexOf = ids.indexOf(0L)
                if (indexOf != -1) {
                    ids[indexOf] = selfUid
                }
                onPeerIds(ids)
            }
        }
    }

    /**
     * Counts changed fields and picks one specific message by priority: title, then description,
     * then raise hand being newly allowed, then chat wait time. Example: title and description
     * both changed gives a count of 2 and the generic updated message. A raise hand change to
     * false is neither counted nor shown.
     */
    fun notifyRoomChanges(
        oldRoom: LiveRoom?,
        newRoom: LiveRoom?,
        onScreenMessage: (String) -> Unit
    ) {
        val context = BaseApplication.appContext
        var changesCount = 0
        if (oldRoom?.title != newRoom?.title) changesCount++
        if (oldRoom?.description != newRoom?.description) changesCount++
        if (oldRoom?.data?.chatWaitTime != newRoom?.data?.chatWaitTime) changesCount++
        if (oldRoom?.data?.isRaiseHandAllowed != newRoom?.data?.isRaiseHandAllowed
            && newRoom?.data?.isRaiseHandAllowed == true
        ) changesCount++

        val message = when {
            oldRoom?.title != newRoom?.title
            -> context.getString(R.string.live_room_title_updated)
            oldRoom?.description != newRoom?.description
            -> context.getString(R.string.live_room_description_updated)
            oldRoom?.data?.isRaiseHandAllowed != newRoom?.data?.isRaiseHandAllowed
                    && newRoom?.data?.isRaiseHandAllowed == true
            -> context.getString(R.string.host_allowed_speakers)
            // A wait time cut to 0 or null still counts as a change but yields an empty message,
            // so if it is the only change nothing is shown.
            oldRoom?.data?.chatWaitTime != newRoom?.data?.chatWaitTime
            -> when ((newRoom?.data?.chatWaitTime ?: 0) > 0) {
                true -> "Komentar telah dibatasi ${(newRoom?.data?.chatWaitTime ?: 0)} detik oleh Host"
                else -> ""
            }
            else -> ""
        }

        when {
            changesCount > 1 -> onScreenMessage(context.getString(R.string.live_room_information_updated))
            message.isNotEmpty() -> onScreenMessage(message)
        }
    }

    /**
     * Restarts a 90 second countdown that ticks every 30 seconds. timerPassedSeconds counts ticks,
     * not seconds. On the second tick it checks connectivity once, reporting either recovery or an
     * unstable warning. On finish it checks again, and if still offline it reports that the room
     * was left.
     */
    fun startOfflineTimer(
        onInternetConnected: () -> Unit,
        onOfflineTimerTick: (Int) -> Unit,
        onOfflineTimerFinished: (Int) -> Unit
    ) {
        val context = BaseApplication.appContext
        // Cancelling first stops an older timer from firing its callbacks alongside the new one.
        if (offlineTimer != null) {
            offlineTimer?.cancel()
            offlineTimer = null
        }

        var timerPassedSeconds = 0

        offlineTimer = object : CountDownTimer(90000, 30000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds: Long = millisUntilFinished / 1000
                timerPassedSeconds++
                if (timerPassedSeconds == 2) {
                    if (NetworkUtils.isConnected(context)) {
                        onInternetConnected()
                    } else {
                        onOfflineTimerTick(R.string.internet_is_not_stable_live)
                    }
                }
                Log.d("CountDownTimer onTick", seconds.toString())
            }

            override fun onFinish() {
                if (NetworkUtils.isConnected(context)) {
                    onInternetConnected()
                } else {
                    onOfflineTimerFinished(R.string.room_left_due_to_internet)
                }
                // Resets the tick count and cancels this timer, though offlineTimer still refers
                // to it until the next start.
                timerPassedSeconds = 0
                this.cancel()
            }
        }.start()
    }

    /**
     * Acts only for rooms with status "ended" and a live activity. The recording dialog is shown
     * when no summary was asked for, showRecording is true and there is no contentId yet. A
     * requested summary opens the summary screen, and every other case shows a toast.
     */
    fun openEndedRoom(activity: Activity?, room: LiveRoom, isSummaryRequested: Boolean) {
        if (room.status == "ended" && activity != null) {
            when {
                !isSummaryRequested && room.showRecording == true && room.contentId.isNullOrEmpty() -> {
                    DialogHelper.showLiveRecordingDialog(activity)
                }
                isSummaryRequested -> {
                    LiveRoomSummaryActivity.start(activity, room)
                }
                else -> {
                    showToastResource(R.string.you_made_it_out, activity)
                }
            }
        }
    }

    /**
     * Returns null without showing anything when context is null.
     */
    fun openModeration(context: Context?, moderation: Moderation): Unit? {
        return if (context != null) {
            DialogHelper.showModerationDialog(context, moderation.status)
        } else {
            null
        }
    }

    /**
     * A null context falls back to the application context.
     */
    fun showToastResource(stringRes: Int, context: Context?) {
        val mContext = context ?: BaseApplication.appContext
        val toastMsg = mContext.getString(stringRes)
        Toast.makeText(mContext, toastMsg, Toast.LENGTH_SHORT).show()
    }

    fun showToast(message: String, context: Context?) {
        val mContext = context ?: BaseApplication.appContext
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * When the sheet exists and its dialog is showing, the message goes to it as a snackbar event;
     * otherwise a toast on the application context is shown.
     */
    fun showSheetToast(liveSheet: LiveStreamSheet?, stringRes: Int) {
        val mContext = BaseApplication.appContext
        val toastMessage = mContext.getString(stringRes)
        if (liveSheet != null && liveSheet.dialog?.isShowing.isTrue()) {
            liveSheet.postEvent(
                LiveStreamSheet.Event.ShowSnackBar(toastMessage)
            )
        } else {
            Toast.makeText(mContext, toastMessage, Toast.LENGTH_SHORT).show()
        }
    }
}
