/*
 * Backs the option actions for one live chat message: pinning it, replacing or removing the room's
 * pinned comment, deleting it, and replying with a mention. Each network action runs in
 * viewModelScope and calls the repository. It maps every status from the resulting flow to an
 * Event on the shared `events` flow, which the UI collects. The purely UI actions (close, dismiss,
 * refresh, reset) only emit an event. The message arrives through assisted injection via
 * provideFactory and may be null; every read of it is null-safe.
 */
package noice.app.modules.live.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import noice.app.enums.ChatSource
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.PinChat
import noice.app.modules.live.model.message.LiveMessage
import noice.app.modules.podcast.model.MentionData
import noice.app.modules.podcast.model.MentionUser
import noice.app.utils.mention.Mention
import unnamed.AdStateHolder
import unnamed.AgoraTokenRepository
import unnamed.MentionEntry
import unnamed.ResourceStatus
import unnamed.toFlow

class LiveChatOptionViewModel @AssistedInject constructor(
    private val repository: AgoraTokenRepository,
    @Assisted private val liveMessage: LiveMessage?,
) : ViewModel() {

  fun close() {
    emitEvent(Event.Close)
  }

  /**
   * Mutates the given PinChat in place and returns the same instance. It clears pinnedBy and the
   * comment's per-session fields, and it takes the role from this view model's message rather than
   * from the comment.
   */
  fun markPinned(pinChat: PinChat?): PinChat? {
    pinChat?.pinnedBy = null
    pinChat?.comment?.apply {
      type = "pinned"
      role = liveMessage?.role
      actions = null
      agoraUid = null
      mentions = null
      parentId = null
      sessionId = null
    }
    return pinChat
  }

  /**
   * Created with no replay, so an event emitted while nothing is collecting is not kept for later
   * collectors.
   */
  val events = MutableSharedFlow<Event>()


  fun buildMentionReply(): Triple<List<MentionEntry>, HashMap<String, MentionUser>, String> {
    val mentionList = HashMap<String, MentionUser>()
    val mentions = mutableListOf<MentionEntry>()
    val mentionText = "@${liveMessage?.userName} "
    val mention =
      Mention().apply {
        mentionName = mentionText.trim()
        this.mentionOffset = 0
        this.mentionEnd = mentionName?.length ?: 0
        this.mentionLength = mentionName?.length ?: 0
      }
    val mentionUser =
      MentionUser(liveMessage?.userId.toString(), mention.mentionOffset).apply {
        data = MentionData(liveMessage?.name, liveMessage?.userName)
      }
    mentions.add(mention)
    mentionList[liveMessage?.userName ?: ""] = mentionUser
    return Triple(mentions, mentionList, mentionText)
  }

  /**
   * Builds a fresh copy of the message. When addPinComment passes it through markPinned, the
   * sessionId, agoraUid, mentions and actions set here are cleared again before sending.
   */
  fun createPinChat(): PinChat {
    val comment =
      LiveMessage(
        id = liveMessage?.id,
        userId = liveMessage?.userId,
        name = liveMessage?.name,
        userName = liveMessage?.userName,
        userImage = liveMessage?.userImage,
        null,
        agoraUid = liveMessage?.agoraUid,
        sessionId = AdStateHolder.getAppName(),
        role = liveMessage?.role,
        isVerified = liveMessage?.isVerified,
        isCreator = liveMessage?.isCreator,
        isActive = true,
        mentions = HashMap(),
        type = "pinned",
        gift = LiveMessage.GiftContent(null, null, null, 0),
        actions = null,
        timetoken = System.currentTimeMillis(),
        chatText = liveMessage?.chatText,
        isSubscribed = liveMessage?.isSubscribed,
        nPlusBadge = liveMessage?.nPlusBadge,
      )
    return PinChat(comment)
  }

  // True when the room has a pinned comment with text; with matchId it must also be this message.
  /** True when the room's pinned comment is this message. */
  fun isPinnedInRoom(room: LiveRoom?): Boolean = hasPinnedComment(room)

  /**
   * With matchId false, any pinned comment with non-empty text counts, whoever wrote it.
   */
  fun hasPinnedComment(liveRoom: LiveRoom?, matchId: Boolean = true): Boolean {
    return liveRoom?.pinnedComment != null &&
      liveRoom.pinnedComment?.comment != null &&
      (!matchId || liveRoom.pinnedComment?.comment?.id == liveMessage?.id) &&
      !liveRoom.pinnedComment?.comment?.chatText.isNullOrEmpty()
  }

  /**
   * A LOADING item emits Loading(true), SUCCESS emits a success event, and a null item or any
   * other status emits a failure carrying the item's message. The same mapping is used by the
   * other repository actions below.
   */
  fun addPinComment(live: LiveRoom?) =
    viewModelScope.launch {
      val pinChat = markPinned(createPinChat())
      repository.updatePinnedChat(live?.id ?: "", pinChat).toFlow().collect {
        when (it?.status) {
          ResourceStatus.SUCCESS -> emitEvent(Event.AddPinComment(true))
          ResourceStatus.LOADING -> emitEvent(Event.Loading(true))
          else -> emitEvent(Event.AddPinComment(false, it?.message))
        }
      }
    }

  fun refresh() = emitEvent(Event.Refresh)

  /**
   * Changes the shared message's type to "delete" before wrapping it, so the view model's message
   * keeps that type afterwards. The timetoken becomes the string "null" when absent.
   */
  fun deleteComment(roomId: String) =
    viewModelScope.launch {
      liveMessage?.type = "delete"
      val pinChat = PinChat(liveMessage)
      repository
        .pinChat(roomId, liveMessage?.timetoken.toString(), ChatSource.PUBNUB.action, pinChat)
        .toFlow()
        .collect {
          when (it?.status) {
            ResourceStatus.SUCCESS -> emitEvent(Event.DeleteComment(true))
            ResourceStatus.LOADING -> emitEvent(Event.Loading(true))
            else -> emitEvent(Event.DeleteComment(false, it?.message))
          }
        }
    }

  /**
   * Launches a separate coroutine and returns its Job, so callers do not wait for collectors to
   * receive the event.
   */
  fun emitEvent(event: Event) = viewModelScope.launch { events.emit(event) }

  fun dismiss() {
    emitEvent(Event.Dismiss)
  }

  /**
   * Unpins by the pinned comment's own id, not by this message's id, so it removes whatever is
   * currently pinned.
   */
  fun removePinComment(live: LiveRoom?) =
    viewModelScope.launch {
      repository.unpinChat(live?.id ?: "", live?.pinnedComment?.id ?: "").toFlow().collect {
        when (it?.status) {
          ResourceStatus.SUCCESS -> emitEvent(Event.RemovePinComment(true))
          ResourceStatus.LOADING -> emitEvent(Event.Loading(true))
          else -> emitEvent(Event.RemovePinComment(false, it?.message))
        }
      }
    }

  fun replacePinComment(live: LiveRoom?) =
    viewModelScope.launch {
      // Overwrites the comment inside the room's existing PinChat, mutating the caller's LiveRoom.
      // A null message sets it to null, and a room with no pinned comment sends a null PinChat.
      live?.pinnedComment?.comment = liveMessage?.let { createPinChat().comment }
      val pinChat = live?.pinnedComment?.let { markPinned(it) }
      repository.updatePinnedChat(live?.id ?: "", pinChat).toFlow().collect {
        when (it?.status) {
          ResourceStatus.SUCCESS -> emitEvent(Event.ReplacePinComment(true))
          ResourceStatus.LOADING -> emitEvent(Event.Loading(true))
          else -> emitEvent(Event.ReplacePinComment(false, it?.message))
        }
      }
    }

  /**
   * Hands the mention pieces to the UI without calling the repository.
   */
  fun replyToUser() {
    val (mentions, mentionList, mentionText) = buildMentionReply()
    emitEvent(Event.ReplyToUser(mentions, mentionList, mentionText))
  }

  fun reset() = emitEvent(Event.Reset)

  /**
   * Every UI-facing outcome of this view model is one of these cases.
   */
  sealed class Event {
    object Refresh : Event()

    data class ReplyToUser(
      val mentions: List<MentionEntry?>,
      val mentionList: HashMap<String, MentionUser>,
      val mentionText: String,
    ) : Event()

    data class RemovePinComment(val success: Boolean, val error: String? = null) : Event()

    data class Loading(val loading: Boolean) : Event()

    data class DeleteComment(val success: Boolean, val message: String? = null) : Event()

    data class AddPinComment(val success: Boolean, val error: String? = null) : Event()

    data class ReplacePinComment(val success: Boolean, val error: String? = null) : Event()

    object Dismiss : Event()

    object Reset : Event()

    object Close : Event()
  }

  companion object {
    /**
     * Ignores modelClass and always returns this view model. The cast is only correct when this
     * factory is requested for LiveChatOptionViewModel.
     */
    fun provideFactory(
      assistedFactory: AssistedFactory,
      liveMessage: LiveMessage?,
    ): ViewModelProvider.Factory {
      return object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>) =
          assistedFactory.create(liveMessage) as T
      }
    }
  }

  @dagger.assisted.AssistedFactory
  interface AssistedFactory {
    fun create(liveMessage: LiveMessage?): LiveChatOptionViewModel
  }
}
