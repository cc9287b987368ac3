/*
 * Holds the observable UI state of a live stream screen as data-binding observables, grouped into
 * nested holders for video, reactions, chat input, join flags and unseen chats. Every field is a
 * val holding a mutable observable (except two vars in Video), so state changes by setting values
 * inside the observables, not by swapping fields. Reaction and ChatInputBox defaults read
 * PrefUtils.appConfig and BaseApplication.appContext() whenever an instance is built.
 */
package noice.app.modules.live.stream.common

import android.view.TextureView
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import io.agora.rtc2.video.VideoCanvas
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.PinChat
import noice.app.modules.live.model.RaiseHand
import noice.app.modules.live.model.campaign.Campaign
import noice.app.utils.PrefUtils
import unnamed.VideoSource

/**
 * Data class copy() is shallow, so a copy shares the same observable instances and updates through
 * either one reach both. Most flags start false, but handOrMuteClickable starts true and raiseHand
 * starts holding a default RaiseHand.
 */
data class StreamViewState(
    val roomTitle: ObservableField<String> = ObservableField(),
    val roomDescription: ObservableField<String> = ObservableField(),
    val pinComment: ObservableField<PinChat> = ObservableField(),
    val showRecording: ObservableBoolean = ObservableBoolean(false),
    val isVipRoom: ObservableBoolean = ObservableBoolean(false),
    val isVirtualGiftsEnabled: ObservableBoolean = ObservableBoolean(false),
    val isLiveRoomReactionsEnabled: ObservableBoolean = ObservableBoolean(false),
    val participantCount: ObservableInt = ObservableInt(0),
    val guestCount: ObservableInt = ObservableInt(0),
    val diamondCount:ObservableInt=ObservableInt(0),
    val isHost: ObservableBoolean = ObservableBoolean(false),
    val contentTypeVideo: ObservableBoolean = ObservableBoolean(false),
    val showRaisedHandsNotification: ObservableBoolean = ObservableBoolean(false),
    val waitingForHost: ObservableBoolean = ObservableBoolean(false),
    val chatPaginating: ObservableBoolean = ObservableBoolean(false),
    val campaigns: ObservableArrayList<Campaign> = ObservableArrayList(),
    val handOrMuteClickable: ObservableBoolean = ObservableBoolean(true),
    val navHandOrMuteIconHidden: ObservableBoolean = ObservableBoolean(false),
    val showSpeakerProposed: ObservableBoolean = ObservableBoolean(false),
    val speakerProposedActionLoading: ObservableBoolean = ObservableBoolean(false),
    val coverPhotoUrl : ObservableField<String> = ObservableField(),

    val joinFlags: JoinFlags = JoinFlags(),
    val video: Video = Video(),
    val reaction: Reaction = Reaction(),
    val chatInputBox: ChatInputBox = ChatInputBox(),
    val unseenChats: UnseenChats = UnseenChats(),
    val raiseHand : ObservableField<RaiseHand> = ObservableField(RaiseHand())
) {
    // Unlike the other fields, canvas and textureView are nullable vars that start null, so
    // readers must null-check them. state starts at VideoSource.NIL, and renderMode stays fixed at
    // 1 unless a value is passed in.
    data class Video(
        val state: ObservableField<VideoSource> = ObservableField(VideoSource.NIL),
        val renderMode: Int = 1,
        var canvas: ObservableField<VideoCanvas>? = null,
        var textureView: ObservableField<TextureView>? = null,
        val isHostDisabledVideo: ObservableBoolean = ObservableBoolean(false)
    )

    // interval and maxOnScreenCount are read once per instance, so later config changes don't
    // affect an existing Reaction; with no config they are 3500 ms and 30.
    data class Reaction(
        val active: ObservableBoolean = ObservableBoolean(true),
        val count: ObservableInt = ObservableInt(0),
        val isFirstEventPublished: ObservableBoolean = ObservableBoolean(false),
        // Falls back to built-in defaults when the live config has no value
        val interval: Long = PrefUtils.appConfig?.live_config?.reactionIntervalMillis ?: 3500L,
        val maxOnScreenCount: Int = PrefUtils.appConfig?.live_config?.reactionOnScreenMaxCount ?: 30
    )

    // The label is resolved from R.string.komentar once at construction and doesn't follow later
    // resource or locale changes.
    data class ChatInputBox(
        val enable: ObservableBoolean = ObservableBoolean(true),
        val label: ObservableField<String> = ObservableField(BaseApplication.appContext().getString(R.string.komentar)),
        val loading: ObservableBoolean = ObservableBoolean(false)
    )

    data class JoinFlags(
        val gift: ObservableBoolean = ObservableBoolean(false),
        val reaction: ObservableBoolean = ObservableBoolean(false)
    )

    // show and count are separate observables, so callers must update both together.
    data class UnseenChats(
        val show: ObservableBoolean = ObservableBoolean(false),
        val count: ObservableInt = ObservableInt(0)
    )

}
