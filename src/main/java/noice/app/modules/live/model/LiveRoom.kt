/*
 * Holds the state of one live room and carries it between Android components through a Parcel. Two
 * extra constructors build either a copy of another room or a room that has only an id. Equality
 * and hashing look only at id. writeToParcel and Creator.createFromParcel share one field layout
 * in one fixed order, with a presence flag before each nullable object, list and boolean, so any
 * change to the fields must be made in both places.
 */
package noice.app.modules.live.model

import android.os.Parcel
import android.os.Parcelable
import noice.app.model.user.User
import noice.app.modules.live.model.campaign.Campaign
import noice.app.modules.live.model.createroom.Ticket

/**
 * Most properties are var and nullable. The Parcel code below relies on the order of this
 * parameter list.
 */
data class LiveRoom(
    var createdAt: String?,
    var data: RoomData?,
    var description: String?,
    var endTime: String?,
    var id: String?,
    @JvmField var isActive: Boolean?,
    var roomParticipants: ArrayList<RoomParticipant>? = ArrayList(),
    var scheduledTime: String?,
    var startTime: String?,
    var status: String?,
    var title: String?,
    var updatedAt: String?,
    var userId: String?,
    var catalogId: String?,
    var contentId: String?,
    var host: User? = null,
    var agoraToken: AgoraToken?,
    var roomHost: RoomParticipant?,
    var type: String?,
    @JvmField var showRecording: Boolean? = false,
    var displayAds: Boolean?,
    @JvmField var isVoucherRedeemed: Boolean?,
    var subtype: String?,
    var isPriviledgedUser: Boolean?,
    var isInvited: Boolean?,
    var pinnedComment: PinChat?,
    var contentType: String?,
    var campaigns: List<Campaign>? = null,
    var meta : LiveRoomMeta? = null,
    val isVoucherEnabled: Boolean?= false,
    val isTicketPurchased: Boolean?= false,
    val ticket: Ticket?= null,
    val isReminderLoading: Boolean = false
) : Parcelable {

    /**
     * Makes a copy of another room, passing its first 31 fields positionally. ticket and
     * isReminderLoading are not passed, so they fall back to null and false. The participant list
     * and the other objects are the same references, not new copies. A null room gives null in
     * every passed field, including roomParticipants, which skips its ArrayList default.
     */
    constructor(room: LiveRoom?) : this(
        room?.createdAt,
        room?.data,
        room?.description,
        room?.endTime,
        room?.id,
        room?.isActive,
        room?.roomParticipants,
        room?.scheduledTime,
        room?.startTime,
        room?.status,
        room?.title,
        room?.updatedAt,
        room?.userId,
        room?.catalogId,
        room?.contentId,
        room?.host,
        room?.agoraToken,
        room?.roomHost,
        room?.type,
        room?.showRecording,
        room?.displayAds,
        room?.isVoucherRedeemed,
        room?.subtype,
        room?.isPriviledgedUser,
        room?.isInvited,
        room?.pinnedComment,
        room?.contentType,
        room?.campaigns,
        room?.meta,
        room?.isVoucherEnabled,
        room?.isTicketPurchased,
    )

    /**
     * Builds a room that has only an id. Strings become empty, most booleans become false,
     * contentType becomes "audio", and objects and lists, including roomParticipants, become null.
     * showRecording (the 20th argument) is null here, not false.
     */
    constructor(id: String) : this(
        "",
        null,
        "",
        "",
        id,
        false,
        null,
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        null,
        null,
        null,
        null,
        null,
        false,
        false,
        "",
        false,
        false,
        null,
        "audio",
        null,
        null,
        false,
        false,
        null,
    )

    /**
     * Two rooms are equal when they share an id, whatever their other fields hold. Two rooms with
     * null ids count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other?.javaClass != LiveRoom::class.java) {
            return false
        }
        other as LiveRoom
        if (id != other.id) {
            return false
        }
        return true
    }

    /**
     * Matches equals by hashing only id, with a null id giving 0, so rooms can serve as keys in
     * sets and maps.
     */
    override fun hashCode(): Int {
        return if (id == null) 0 else id.hashCode()
    }


    /**
     * Writes each field in constructor order. A nullable object or boolean first gets an int flag:
     * 0 for null, 1 for present. For example, isActive = false writes 1 then 0, while isActive =
     * null writes just 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(createdAt)
        if (data == null) {
            writeInt(0)
        } else {
            writeInt(1)
            data!!.writeToParcel(this, flags)
        }
        writeString(this@LiveRoom.description)
        writeString(endTime)
        writeString(id)
        if (isActive == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isActive!!) 1 else 0)
        }
        // A list is written as a flag, then its size, then each element in turn. createFromParcel
        // needs the size to know how many elements to read back.
        if (roomParticipants == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(roomParticipants!!.size)
            for (node in roomParticipants!!) {
                node.writeToParcel(this, flags)
            }
        }
        writeString(scheduledTime)
        writeString(startTime)
        writeString(status)
        writeString(title)
        writeString(updatedAt)
        writeString(userId)
        writeString(this@LiveRoom.catalogId)
        writeString(contentId)
        // host has no explicit flag here, because writeParcelable records null by itself.
        writeParcelable(host, flags)
        if (agoraToken == null) {
            writeInt(0)
        } else {
            writeInt(1)
            agoraToken!!.writeToParcel(this, flags)
        }
        if (roomHost == null) {
            writeInt(0)
        } else {
            writeInt(1)
            roomHost!!.writeToParcel(this, flags)
        }
        writeString(type)
        if (showRecording == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (showRecording!!) 1 else 0)
        }
        if (displayAds == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (displayAds!!) 1 else 0)
        }
        if (isVoucherRedeemed == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isVoucherRedeemed!!) 1 else 0)
        }
        writeString(subtype)
        if (isPriviledgedUser == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isPriviledgedUser!!) 1 else 0)
        }
        if (isInvited == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isInvited!!) 1 else 0)
        }
        if (pinnedComment == null) {
            writeInt(0)
        } else {
            writeInt(1)
            pinnedComment!!.writeToParcel(this, flags)
        }
        writeString(this@LiveRoom.contentType)
        if (campaigns == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(campaigns!!.size)
            for (node in campaigns!!) {
                node.writeToParcel(this, flags)
            }
        }
        if (meta == null) {
            writeInt(0)
        } else {
            writeInt(1)
            meta!!.writeToParcel(this, flags)
        }
        if (isVoucherEnabled == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isVoucherEnabled!!) 1 else 0)
        }
        if (isTicketPurchased == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isTicketPurchased!!) 1 else 0)
        }
        if (ticket == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Here dest is the same Parcel as the receiver of with.
            ticket.writeToParcel(dest, flags) }
        // isReminderLoading is non-null, so it is written as a single int with no presence flag.
        writeInt(if (isReminderLoading) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds a LiveRoom from data written by writeToParcel.
     */
    class Creator : Parcelable.Creator<LiveRoom> {

        override fun createFromParcel(source: Parcel): LiveRoom {
            // Kotlin evaluates arguments from left to right, so the reads happen in parameter
            // order. That order must match the writes exactly, or every later field is read from
            // the wrong place.
            return LiveRoom(
                source.readString(),
                if (source.readInt() == 0) null else RoomData.CREATOR.createFromParcel(source),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else {
                    // The size written before the list tells how many participants to read. A
                    // written size of 0 gives an empty list rather than null.
                    val size = source.readInt()
                    val participants = ArrayList<RoomParticipant>(size)
                    repeat(size) { participants.add(RoomParticipant.CREATOR.createFromParcel(source)) }
                    participants
                },
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readParcelable(
                    LiveRoom::class.java.classLoader
                ),
                if (source.readInt() == 0) null else AgoraToken.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else RoomParticipant.CREATOR.createFromParcel(source),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else source.readInt() != 0,
                source.readString(),
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else PinChat.CREATOR.createFromParcel(source),
                source.readString(),
                if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    val campaignList = ArrayList<Campaign>(size)
                    repeat(size) { campaignList.add(Campaign.CREATOR.createFromParcel(source)) }
                    campaignList
                },
                if (source.readInt() == 0) null else LiveRoomMeta.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else source.readInt() != 0,
                if (source.readInt() == 0) null else Ticket.CREATOR.createFromParcel(source),
                source.readInt() != 0
            )
        }

        /**
         * Gives an array of the requested size that is filled with nulls.
         */
        override fun newArray(size: Int): Array<LiveRoom?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveRoom> = Creator()
    }
}
