/*
 * Holds one participant of a live room and makes it Parcelable, so it can be passed in a Parcel.
 * equals and hashCode look for keys in the same order: user name, id, user id, then the user's own
 * id. writeToParcel and createFromParcel must keep the same field order. The nullable isActive and
 * agoraUid fields are written as a presence flag followed by the value.
 */
package noice.app.modules.live.model

import android.os.Parcel
import android.os.Parcelable
import noice.app.model.user.User

data class RoomParticipant(
    var id: String? = "",
    var roomId: String? = "",
    var userId: String? = "",
    var status: String? = "",
    var type: String? = "",
    var user: User? = null,
    val isActive: Boolean? = null,
    var agoraUid: Long? = null,
    var sessionId: String? = null,
    var inviteStatus: String? = "",
    var isMuted: Boolean = true,
    var isSpeaking: Boolean = false,
    var priority: Int = 0
) : Parcelable {
    /**
     * Builds a participant known only by user id and copies that id into a new User, so the last
     * equality fallback on user id can still match.
     */
    constructor(userId: String?) : this(
        id = "",
        roomId = "",
        userId = userId,
        status = "",
        type = "",
        user = User().apply {
            id = userId
        }
    )

    // Participants match by user name, then id, then user id, then the user's own id
    override fun equals(other: Any?): Boolean {
        // Each key is used only when it is non-empty on both sides. For example, two participants
        // with different ids but the same non-empty user names are equal. If either user name is
        // empty, the ids decide.
        return if (other is RoomParticipant) if (!user?.userName.isNullOrEmpty() && !other.user?.userName.isNullOrEmpty()) (other.user?.userName == user?.userName) else (if (!id.isNullOrEmpty() && !other.id.isNullOrEmpty()) (other.id == id) else if (!userId.isNullOrEmpty() && !other.userId.isNullOrEmpty()) (other.userId == userId) else (other.user?.id == user?.id)) else false
    }

    override fun hashCode(): Int {
        // Takes the first non-empty key in the same order equals uses; if every key is empty or
        // null, the hash is 0.
        val id: String? =
            if (!user?.userName.isNullOrEmpty()) user?.userName else if (!this.id.isNullOrEmpty()) this.id else if (!userId.isNullOrEmpty()) userId else user?.id
        return id?.hashCode() ?: 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(roomId)
        out.writeString(userId)
        out.writeString(status)
        out.writeString(type)
        out.writeParcelable(user, flags)
        // Writes 1 and then the value, or 0 alone, for a null isActive; createFromParcel reads the
        // value only after a non-zero flag.
        out.writeInt(
            if (isActive == null) {
                0
            } else {
                1
            }
        )
        if (isActive == null) {
        } else {
            out.writeInt(if (isActive) 1 else 0)
        }
        out.writeInt(
            if (agoraUid == null) {
                0
            } else {
                1
            }
        )
        if (agoraUid == null) {
        } else {
            out.writeLong(agoraUid!!)
        }
        out.writeString(sessionId)
        out.writeString(inviteStatus)
        out.writeInt(if (isMuted) 1 else 0)
        out.writeInt(if (isSpeaking) 1 else 0)
        out.writeInt(priority)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomParticipant> {
        override fun createFromParcel(parcel: Parcel): RoomParticipant {
            // Reads fields by position in exactly the order writeToParcel wrote them; changing the
            // order on either side shifts every later value.
            return RoomParticipant(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(RoomParticipant::class.java.classLoader),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<RoomParticipant?> {
            return arrayOfNulls(size)
        }
    }
}
