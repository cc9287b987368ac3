/*
 * Handles the result of a speaker invite. On a successful response with a body, it logs an
 * analytics event with the room and speaker details. It then marks the participant's invite as
 * pending in the view model's list.
 */
package noice.app.modules.live.viewmodel

import android.os.Bundle
import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.model.RoomParticipant
import noice.app.rest.Resource
import unnamed.AnalyticsTracker
import unnamed.ApiResponse
import unnamed.ResourceStatus

class InviteResultCollector(
    val participant: RoomParticipant,
    val model: AllParticipantsViewModel,
    val roomName: String,
    val roomId: String
) : FlowCollector<Resource<ApiResponse<Any>>?> {
    override suspend fun emit(value: Resource<ApiResponse<Any>>?) {
        if (value?.status == ResourceStatus.SUCCESS) {
            value.data?.data?.let {
                val bundle = Bundle()
                bundle.putString("roomName", roomName)
                bundle.putString("roomId", roomId)
                // Missing user fields are logged as empty strings rather than being left out.
                bundle.putString("speakerUserId", participant.user?.id ?: "")
                bundle.putString("speakerUsername", participant.user?.userName ?: "")
                bundle.putString("speakerName", participant.user?.displayName ?: "")
                AnalyticsTracker.logEventWithSession(
                    "live_speaker_invited",
                    bundle
                );
                participant.inviteStatus = "pending"
                // The position is found by equality, and the updated participant is written back
                // into that slot of the state list.
                val index = model.participants.indexOf(participant)
                model.participants[index] = participant
                return
            }
        }
        // An error, a null value or any other status leaves the list and loading untouched.
        if (value?.status == ResourceStatus.ERROR) {
            return
        }
    }
}
