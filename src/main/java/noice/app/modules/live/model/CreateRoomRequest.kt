/*
 * Request body for creating a live room. Some fields carry Gson names, and others have Kotlin
 * defaults, such as type "public", subtype "normal" and contentType "audio".
 */
package noice.app.modules.live.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import noice.app.modules.live.model.createroom.Ticket

data class CreateRoomRequest(

    val data: RoomData?,

    @field:SerializedName("description")
    val description: String?,

    val endTime: String? = "",

    @field:SerializedName("isActive")
    val isActive: Boolean?,

    @field:SerializedName("roomParticipants")
    var roomParticipants: ArrayList<Participant>?,

    var scheduledTime: String? = null,

    val startTime: String? = "",

    @field:SerializedName("status")
    var status: String?,

    @field:SerializedName("title")
    val title: String?,

    var type: String? = "public",

    var subtype: String? = "normal",

    var showRecording: Boolean? = false,

    @field:SerializedName("pinnedComment")
    var pinnedComment: PinChat? = null,

    @field:SerializedName("ticket")
    val ticket: Ticket? = null,

    var contentType: String? = "audio"
) {
    /**
     * Builds a request that carries only a status. Every other field is null except showRecording,
     * which is false, and contentType, which is "audio". The defaults for endTime, startTime, type
     * and subtype do not apply, because nulls are passed explicitly.
     */
    constructor(status: String) : this(
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        status,
        null,
        null,
        null,
        false,
        null,
        null,
        "audio"
    )


}
