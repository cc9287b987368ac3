/*
 * Backs a live room's block list by loading moderated users from the repository and unblocking one
 * by setting its moderation to the allowed action. Each operation runs on the IO dispatcher inside
 * viewModelScope and collects a stream of resource statuses. Each status updates the shared
 * uiState, calls refresh on it, and reports to the UI through the events flow. Every event is
 * emitted in its own coroutine started by sendEvent.
 */
package noice.app.modules.live.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import noice.app.enums.Moderate
import noice.app.modules.live.model.block.ModeratedUser
import noice.app.modules.live.model.block.Moderation
import unnamed.AgoraTokenRepository
import unnamed.BlockListState
import unnamed.BlockedUser
import unnamed.ResourceStatus
import androidx.lifecycle.asFlow

class LiveBlockListViewModel(
    private val repository: AgoraTokenRepository
) :
    ViewModel() {
    /**
     * With no replay or buffer, an event emitted while nothing is collecting is dropped, and emit
     * suspends until current collectors take it.
     */
    val events = MutableSharedFlow<Event>()
    var uiState: BlockListState = BlockListState()

    /**
     * Launching per event keeps the IO-side collectors from suspending on slow subscribers.
     */
    internal fun sendEvent(event: Event): Job =
        viewModelScope.launch {
            events.emit(event)
        }

    fun promptUnblock(item: BlockedUser) {
        sendEvent(Event.UnblockUserPrompt(item))
    }

    /**
     * loadMore is only passed through in BlockListFetched, so the UI decides whether to append or
     * replace.
     */
    fun fetchBlockList(roomId: String, data: HashMap<String, String>, loadMore: Boolean): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            repository.getModeratedUsers(roomId, data).collect {
                when (it?.status) {
                    ResourceStatus.SUCCESS -> {
                        val res = it.data
                        // An empty or missing page sends no BlockListFetched; it clears blockList
                        // instead and leaves totalCount unchanged.
                        if (!res?.data.isNullOrEmpty()) {
                            uiState.totalCount = res?.meta?.totalCount
                            sendEvent(
                                Event.BlockListFetched(res?.data, loadMore, null)
                            )
                        } else {
                            uiState.blockList = mutableListOf()
                        }
                        uiState.loading = false
                        sendEvent(Event.Finished)
                        uiState.refresh()
                    }
                    ResourceStatus.LOADING -> {
                        uiState.loading = true
                        sendEvent(Event.Finished)
                        uiState.refresh()
                    }
                    else -> {
                        sendEvent(
                            Event.BlockListFetched(null, loadMore, it?.message ?: "")
                        )
                        uiState.loading = false
                        sendEvent(Event.Finished)
                        uiState.refresh()
                    }
                }
            }

        }
    }

    fun unblockUser(item: BlockedUser): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // The Moderation keeps the participant and existing moderation id with the allowed
            // action, and that id also selects which record is updated.
            repository.updateModeration(
                item.roomId ?: "",
                Moderation(
                    item.moderation?.participantUserId,
                    Moderate.ALLOWED.action,
                    item.moderation?.id
                ),
                item.moderation?.id ?: ""
            ).asFlow().collect {
                when (it?.status) {
                    ResourceStatus.SUCCESS -> {
                        // The unblocked item is returned so the UI can find the matching entry.
                        sendEvent(Event.ModerateUser(true, item = item))
                    }
                    ResourceStatus.LOADING -> {
                        sendEvent(Event.Loading(true))
                    }
                    else -> {
                        sendEvent(
                            Event.ModerateUser(error = it?.message, success = false)
                        )
                    }
                }
            }

        }
    }


    /**
     * Sent through events and consumed by the UI.
     */
    sealed class Event {
        data class BlockListFetched(
            val blockList: List<ModeratedUser>?,
            val loadMore: Boolean,
            val error: String?
        ) : Event()

        /**
         * Sent after every fetch status, loading included.
         */
        object Finished : Event()
        data class ModerateUser(
            val success: Boolean,
            val error: String? = null,
            val item: BlockedUser? = null
        ) : Event()

        data class UnblockUserPrompt(val item: BlockedUser) : Event()
        data class Loading(val loading: Boolean) : Event()
    }
}
