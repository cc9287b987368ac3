/*
 * Collects participant lists loaded for a live room, marks each entry as host or speaker, copies
 * mute and speaking flags from the room's current participants, and passes the list on. Only
 * SUCCESS resources with non-null data are handled, so loading and error emissions never reach
 * onResult.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.RoomParticipant
import noice.app.rest.Resource

class SpeakersCollector(
    private val fetchNames: Boolean,
    private val repository: SpeakerRepository,
    private val onResult:(List<RoomParticipant>)->Unit,
    private val room: LiveRoom
) : FlowCollector<Resource<ApiResponse<ArrayList<RoomParticipant>>>> {
    override suspend fun emit(value: Resource<ApiResponse<ArrayList<RoomParticipant>>>) {
        if (value?.status == ResourceStatus.SUCCESS) {
            value?.data?.let {

                it.data?.let { data ->
                    data.map { part ->
                        data.indexOf(part).let { index ->
                            val hostId = room.roomHost?.user?.id
                            // An entry is the host when its user id equals the room host's user
                            // id, and two null ids also count as equal.
                            if (hostId == part.user?.id) {
                                part.type = "host"
                                data[index] = part
                            } else {
                                part.type = "speaker"
                            }
                            // Flags come from the first room participant equal to this entry;
                            // entries not in the room keep their own flags, and duplicate entries
                            // in data resolve to their first index.
                            room.roomParticipants?.let { par ->
                                if (par.contains(part)) {
                                    par.indexOf(part).apply {
                                        par[this].let { newPart ->
                                            part.isMuted = newPart?.isMuted == true
                                            part.isSpeaking = newPart?.isSpeaking==true

                                        }
                                    }.let {
                                        data[index] = part
                                    }
                                }
                            }
                        }
                    }

                    // When names are wanted, the list goes to repository.resolveParticipants with
                    // the room id, or an empty string if the id is null; otherwise it goes
                    // straight to onResult.
                    if (fetchNames) {
                        repository.resolveParticipants(
                            data,
                            onResult,
                            room.id ?: ""
                        )
                    } else {
                        onResult(data)
                    }
                }
            }
        }
    }


}
