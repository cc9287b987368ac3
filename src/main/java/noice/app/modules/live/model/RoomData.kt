/*
 * Describes a live room's settings and makes them parcelable: identifiers, links, chat wait time,
 * and switches for raising hands, virtual gifts and reactions. writeToParcel and the Parcel
 * constructor must agree on field order. Strings are written directly, while each nullable Int or
 * Boolean is preceded by a presence marker. CREATOR routes incoming parcels to the Parcel
 * constructor.
 */
package noice.app.modules.live.model

import android.os.Parcel
import android.os.Parcelable

data class RoomData(
    val agoraIdentifier: String?,
    val noiceWebUrl: String?,
    val chatWaitTime: Int?,
    @JvmField val isRaiseHandAllowed: Boolean?,
    val recordingUrl: String?,
    val giftReceiverId: String?,
    @JvmField var isVirtualGiftsEnabled: Boolean? = false,
    @JvmField var isLiveRoomReactionsEnabled: Boolean? = false,
    val coverPhotoUrl: String?
)  : Parcelable {
    /**
     * Fills in empty strings, a zero wait time and false for every switch; only coverPhotoUrl is
     * left null.
     */
    constructor() : this("", "", 0, false, "", "", false, false, null)

    // nullable values are preceded by a 0 (null) or 1 (present) marker
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(agoraIdentifier)
        parcel.writeString(noiceWebUrl)
        // A wait of 30 writes 1 then 30. A null wait writes only 0, so the reader never reads a
        // second int.
        chatWaitTime?.let {
            parcel.writeInt(1)
            parcel.writeInt(chatWaitTime)

        } ?: run {
            parcel.writeInt(0)
        }

        // A Boolean is stored as an int after its marker: true writes 1 then 1, false writes 1
        // then 0, and null writes 0.
        isRaiseHandAllowed?.let {
            parcel.writeInt(1)
            parcel.writeInt((if (isRaiseHandAllowed) 1 else 0))

        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(recordingUrl)
        parcel.writeString(giftReceiverId)

        // These two properties are var, so the compiler cannot smart-cast them inside let, and
        // they are unwrapped with !! instead.
        isVirtualGiftsEnabled?.let {
            parcel.writeInt(1)
            parcel.writeInt((if (isVirtualGiftsEnabled!!) 1 else 0))

        } ?: run {
            parcel.writeInt(0)
        }

        isLiveRoomReactionsEnabled?.let {
            parcel.writeInt(1)
            parcel.writeInt((if (isLiveRoomReactionsEnabled!!) 1 else 0))

        } ?: run {
            parcel.writeInt(0)
        }

        parcel.writeString(coverPhotoUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomData> {
        override fun createFromParcel(parcel: Parcel): RoomData {
            return RoomData(parcel)
        }

        override fun newArray(size: Int): Array<RoomData?> {
            return arrayOfNulls(size)
        }
    }
}
