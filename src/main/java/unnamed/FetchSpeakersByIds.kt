/*
 * Loads the participant records for the given user ids in a room and hands each emission to
 * SpeakersCollector, which labels the records and reports them through onResult.
 */
package unnamed

import com.google.gson.Gson
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.RoomParticipant

internal suspend fun fetchSpeakersByIds(
    ids: ArrayList<String>,
    repository: SpeakerRepository,
    room: LiveRoom,
    fetchNames: Boolean,
    onResult: (List<RoomParticipant>) -> Unit
) {
    // An empty id list means no request is made and onResult is never called.
    if (ids.isEmpty()) return
    val idString = Gson().toJson(ids).toString()

    val participantsFlow = repository.loadParticipants(hashMapOf<String,String>().apply {
        this["userIds"] = idString
    },room.id ?: "")

    participantsFlow.collect(SpeakersCollector(fetchNames, repository, onResult, room))



}
