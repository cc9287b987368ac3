/*
 * Backs a live room's speaker-request list. It pages raised-hand requests, optionally filtered by
 * a search query, into an observable participant list. It also sends speaker invitations, logging
 * an analytics event for each invitee, and updates a raised hand's status. Both fetch methods
 * share the page, hasMore and loading state, so either call moves the paging position for the
 * other. Each repository call returns a flow collected in viewModelScope: a SUCCESS result with a
 * data payload updates state, and ERROR clears loading where it is tracked.
 */
package noice.app.modules.live.viewmodel

import android.os.Bundle
import androidx.compose.runtime.mutableStateListOf
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import noice.app.modules.live.model.InviteUser
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.live.model.UpdateRaiseHand
import noice.app.modules.search.model.SearchResult
import unnamed.AnalyticsTracker
import unnamed.ParticipantRepository
import unnamed.ResourceStatus
import unnamed.SpeakerRepository

class SpeakerRequestViewModel(private val speakerRepository: SpeakerRepository) : ViewModel() {
    /**
     * Compose snapshot list, so UI reading it recomposes on clear, addAll and remove.
     */
    val participants = mutableStateListOf<RoomParticipant>()
    val loading = ObservableBoolean(false)
    val requestRepository =   ParticipantRepository()

    /**
     * Next page to request; starts at 1 and is reset to 1 by every non-refresh call.
     */
    var page = 1
    val pageSize = 25
    /**
     * Turns false once a short page arrives; refresh calls then stop before making a request.
     */
    private var hasMore = true

    fun getSpeakerRequest(roomId: String, refresh: Boolean = false) = viewModelScope.launch {
        loading.set(true)

        var params = HashMap<String, String>()


        // A non-refresh call starts over from the first page
        if (!refresh) {
            page = 1
            hasMore = true
        }

        if (!hasMore) {
            loading.set(false)
            return@launch
        }

        params["page"] = "" + page
        params["limit"] = "" + pageSize

        requestRepository.getSpeakerRequest(params,roomId).collect { result ->
            if (result?.status == ResourceStatus.SUCCESS) {
                result?.data?.data?.let {
                    // A page shorter than pageSize marks the end of the data. For example, 25
                    // items keep hasMore true and 12 items set it false; a null size counts as 0.
                    if((it.size?:0) < pageSize) {
                        hasMore = false
                    }
                    // Only the first page replaces the list; later pages append to it.
                    if (page == 1) participants.clear()
                    participants.addAll((it ?: listOf()) as ArrayList<RoomParticipant>)
                    loading.set(false)

                    // The page number advances after each successful load, so the next refresh
                    // call asks for the following page.
                    if(refresh || page == 1){
                        page++
                    }



                    // Ends handling of this emission so the ERROR check below does not run for it.
                    return@collect
                }
            }
            // Any other status, or a SUCCESS without data, leaves loading as it is.
            if(result?.status == ResourceStatus.ERROR) {
                loading.set(false)
            }


        }
    }


    fun inviteUsers(
        roomTitle:String,
        roomId: String,
        searchResultSelected: ArrayList<SearchResult>,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) = viewModelScope.launch {
        var list = ArrayList<String>()



        // Logs one analytics event per selected result. A missing user id is sent as an empty
        // string, both in the event and in the invite list.
        searchResultSelected.forEach {
            list.add(it?.user?.id ?: "")
            val bundle = Bundle().apply {
                putString("roomName", roomTitle)
                putString("roomId", roomId)
                putString("speakerUserId", it?.user?.id ?: "")
                putString("speakerUsername", it?.user?.userName ?: "")
                putString("speakerName", it?.user?.displayName ?: "")
            }
            AnalyticsTracker.logEventWithSession("live_speaker_invited", bundle)
        }

        // The invite body carries the collected ids in selection order.
        var inviteUser = InviteUser(list)
        speakerRepository.sendInvite(
            inviteUser,
            roomId

        ).collect { result ->
            if (result?.status == ResourceStatus.SUCCESS) {
                result?.data?.data?.let {
                    // onSuccess runs only for a SUCCESS with a data payload and onFailure only for
                    // ERROR, so any other emission calls neither.
                    onSuccess.invoke()
                    return@collect
                }
            }

            if (result?.status == ResourceStatus.ERROR) {
                onFailure.invoke()
            }


        }
    }

    /**
     * Same paging flow as getSpeakerRequest; the q parameter is added only when query is non-null
     * and non-empty.
     */
    fun searchSpeakerRequest(roomId: String, refresh: Boolean = false,query: String? = null) = viewModelScope.launch {
        loading.set(true)


        var params = HashMap<String, String>()
        query?.let {
            if(it.isNotEmpty()){
                params["q"] = it
            }
        }

        if (!refresh) {
            page = 1
            hasMore = true
        }

        if (!hasMore) {
            loading.set(false)
            return@launch
        }

        params["page"] = "" + page
        params["limit"] = "" + pageSize

        requestRepository.getSpeakerRequest(params,roomId).collect { result ->
            if (result?.status == ResourceStatus.SUCCESS) {
                result?.data?.data?.let {
                    if((it.size?:0) < pageSize) {
                        hasMore = false
                    }
                    if (page == 1) participants.clear()
                    participants.addAll((it ?: listOf()) as ArrayList<RoomParticipant>)
                    loading.set(false)

                    if(refresh || page == 1){
                        page++
                    }



                    return@collect
                }
            }
            if(result?.status == ResourceStatus.ERROR) {
                loading.set(false)
            }


        }
    }

    fun updateSpeakerRequest(
        roomId: String,
        participant: RoomParticipant,
        status: String
    ) = viewModelScope.launch {
        // The status string is passed to the repository unchanged.
        var updateRaiseHand= UpdateRaiseHand(status)

        speakerRepository.updateRaiseHand(
            updateRaiseHand,
            roomId,
            participant.user?.id?:""
        ).collect { result ->
            if (result?.status == ResourceStatus.SUCCESS) {
                result?.data?.data?.let {
                    // Matches by user id rather than by object, so the handled request leaves the
                    // list even if the caller holds a different instance.
                    val roomParticipant =
                        participants.firstOrNull { it.user?.id == participant.user?.id }
                    participants.remove(roomParticipant)
                    return@collect
                }
            }
            if (result?.status == ResourceStatus.ERROR) {

            }

        }
    }
}
