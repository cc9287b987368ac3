/*
 * Carries a live-session token that Gson parses from JSON, and passes it between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must handle the
 * seven fields in the same order: five strings, then moderation and then agoraUid, each of the
 * last two behind an int flag.
 */
package noice.app.modules.live.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import noice.app.modules.live.model.block.Moderation

data class AgoraToken(

    @field:SerializedName("accessToken")
    val accessToken: String?,

    val channel: String?,

    @field:SerializedName("expiresOn")
    val expiresOn: String?,

    @field:SerializedName("userId")
    val userId: String?,

    @field:SerializedName("type")
    val type: String?,

    @field:SerializedName("moderation")
    var moderation: Moderation?,

    @field:SerializedName("agoraUid")
    val agoraUid: Long? = null

) : Parcelable {
    companion object CREATOR : Parcelable.Creator<AgoraToken> {
        override fun createFromParcel(parcel: Parcel): AgoraToken {
            return AgoraToken(parcel)
        }

        override fun newArray(size: Int): Array<AgoraToken?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Reads in exactly the order writeToParcel writes. A flag of 0 yields null, and any other flag
     * means a Moderation or Long follows, so reordering either side shifts every later field.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) Moderation.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readLong() else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessToken)
        parcel.writeString(channel)
        parcel.writeString(expiresOn)
        parcel.writeString(userId)
        parcel.writeString(type)
        // Writes 1 and then the Moderation's own parcel data, or a lone 0 when it is null, so the
        // reader knows whether to call Moderation.CREATOR.
        moderation.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            } else
                parcel.writeInt(0)
        }
        // Same flag scheme: an agoraUid of 42 becomes 1 then 42, and null becomes a single 0.
        agoraUid.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeLong(it)
            } else
                parcel.writeInt(0)
        }
    }
}
