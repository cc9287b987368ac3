/*
 * Carries one raise-hand entry for a live room and lets Android pass it between components as a
 * Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes them:
 * four strings, the user, the user id, then the count. CREATOR hands incoming parcels to that
 * constructor. A change to either side must be mirrored in the other, or every later field is read
 * from the wrong position.
 */
package noice.app.modules.live.model

import android.os.Parcel
import android.os.Parcelable
import noice.app.model.user.User

data class RaiseHand(
    val id: String? = null,
    val roomId: String? = null,
    val status: String? = null,
    val type: String? = null,
    val user: User? = null,
    val userId: String? = null,
    val totalRaiseHands: Int? = 0
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(RaiseHand::class.java.classLoader),
        parcel.readString(),
        // a leading 0 marks a null count, otherwise 1 is followed by the value
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.roomId)
        parcel.writeString(this.status)
        parcel.writeString(this.type)
        parcel.writeParcelable(this.user,flags)
        parcel.writeString(this.userId)
        val totalRaiseHands = this.totalRaiseHands
        // A null count is written as a lone 0. A count of 5 is written as 1 then 5, which matches
        // the marker check in the Parcel constructor.
        if (totalRaiseHands == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalRaiseHands)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RaiseHand> {
        override fun createFromParcel(parcel: Parcel): RaiseHand {
            return RaiseHand(parcel)
        }

        override fun newArray(size: Int): Array<RaiseHand?> {
            return arrayOfNulls(size)
        }
    }
}
