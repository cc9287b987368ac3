/*
 * Wraps the participant user id sent with a raise-hand request and makes it parcelable as a single
 * string.
 */
package noice.app.modules.live.model

import android.os.Parcel
import android.os.Parcelable

data class RaiseHandRequest(
    val participantUserId: String
) : Parcelable {
    /**
     * The id is non-null, so reading a null string throws here. writeToParcel always writes a
     * non-null id.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(participantUserId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RaiseHandRequest> {
        override fun createFromParcel(parcel: Parcel): RaiseHandRequest {
            return RaiseHandRequest(parcel)
        }

        override fun newArray(size: Int): Array<RaiseHandRequest?> {
            return arrayOfNulls(size)
        }
    }
}
