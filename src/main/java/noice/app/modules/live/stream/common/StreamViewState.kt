package noice.app.modules.live.stream.common

import android.view.TextureView
import androidx.databinding.ObservableArrayList
import io.agora.rtc2.video.VideoCanvas
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.PinChat
import noice.app.modules.live.model.RaiseHand
import noice.app.modules.live.model.campaign.Campaign
import noice.app.utils.PrefUtils
import unnamed.BooleanObservable
import unnamed.IntObservable
import unnamed.ObjectObservable
import unnamed.VideoSource

/**
 * Holds the observable fields a live-stream screen binds to; each field is a mutable holder, so
 * views update by setting values rather than by copying this state. Defaults give a non-host,
 * audio-only room with nothing shown until the room data arrives.
 */
data class StreamViewState(
    val roomTitle: ObjectObservable<String> = ObjectObservable(),
    val roomDescription: ObjectObservable<String> = ObjectObservable(),
    val pinComment: ObjectObservable<PinChat> = ObjectObservable(),
    val showRecording: BooleanObservable = BooleanObservable(false),
    val isVipRoom: BooleanObservable = BooleanObservable(false),
    val isVirtualGiftsEnabled: BooleanObservable = BooleanObservable(false),
    val isLiveRoomReactionsEnabled: BooleanObservable = BooleanObservable(false),
    val participantCount: IntObservable = IntObservable(0),
    val guestCount: IntObservable = IntObservable(0),
    val diamondCount:IntObservable=IntObservable(0),
    val isHost: BooleanObservable = BooleanObservable(false),
    val contentTypeVideo: BooleanObservable = BooleanObservable(false),
    val showRaisedHandsNotification: BooleanObservable = BooleanObservable(false),
    val waitingForHost: BooleanObservable = BooleanObservable(false),
    val chatPaginating: BooleanObservable = BooleanObservable(false),
    val campaigns: ObservableArrayList<Campaign> = ObservableArrayList(),
    val handOrMuteClickable: BooleanObservable = BooleanObservable(true),
    val navHandOrMuteIconHidden: BooleanObservable = BooleanObservable(false),
    val showSpeakerProposed: BooleanObservable = BooleanObservable(false),
    val speakerProposedActionLoading: BooleanObservable = BooleanObservable(false),
    val coverPhotoUrl : ObjectObservable<String> = ObjectObservable(),

    val joinFlags: JoinFlags = JoinFlags(),
    val video: Video = Video(),
    val reaction: Reaction = Reaction(),
    val chatInputBox: ChatInputBox = ChatInputBox(),
    val unseenChats: UnseenChats = UnseenChats(),
    val raiseHand : ObjectObservable<RaiseHand> = ObjectObservable(RaiseHand())
) {
    // Video starts with VideoSource.NIL and no canvas or texture view; the nullable holders stay
    // null until something assigns them, so readers must handle null.
    data class Video(
        val state: ObjectObservable<VideoSource> = ObjectObservable(VideoSource.NIL),
        val renderMode: Int = 1,
        var canvas: ObjectObservable<VideoCanvas>? = null,
        var textureView: ObjectObservable<TextureView>? = null,
        val isHostDisabledVideo: BooleanObservable = BooleanObservable(false)
    )

    // Reaction reads the live config once, when an instance is built, so a later config change
    // only applies to a new Reaction. Reactions start active with a count of zero.
    data class Reaction(
        val active: BooleanObservable = BooleanObservable(true),
        val count: IntObservable = IntObservable(0),
        val isFirstEventPublished: BooleanObservable = BooleanObservable(false),
        // Falls back to built-in defaults when the live config has no value
        val interval: Long = PrefUtils.appConfig?.live_config?.reactionIntervalMillis ?: 3500L,
        val maxOnScreenCount: Int = PrefUtils.appConfig?.live_config?.reactionOnScreenMaxCount ?: 30
    )

    // The default label is resolved from the app context at construction, so the application must
    // be initialised before this state is created.
    data class ChatInputBox(
        val enable: BooleanObservable = BooleanObservable(true),
        val label: ObjectObservable<String> = ObjectObservable(BaseApplication.appContext().getString(R.string.komentar)),
        val loading: BooleanObservable = BooleanObservable(false)
    )

    // Both join flags start false and are held separately from the room-level gift and reaction
    // switches.
    data class JoinFlags(
        val gift: BooleanObservable = BooleanObservable(false),
        val reaction: BooleanObservable = BooleanObservable(false)
    )

    // Unseen chats start hidden with a count of zero.
    data class UnseenChats(
        val show: BooleanObservable = BooleanObservable(false),
        val count: IntObservable = IntObservable(0)
    )

}
