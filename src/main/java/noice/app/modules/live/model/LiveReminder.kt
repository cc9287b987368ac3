/*
 * Parcelable model of a live room reminder for one user. Its fields are written to a Parcel one by
 * one and read back in the same order. The nullable isActive is sent as a presence int, followed
 * by its value only when it is present.
 */
package noice.app.modules.live.model

import android.os.Parcel
import android.os.Parcelable

data class LiveReminder(
    val id: String? = null,
    val isActive: Boolean? = false,
    val roomId: String? = null,
    val status: String? = null,
    val userId: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveReminder> = object : Parcelable.Creator<LiveReminder> {
            override fun createFromParcel(parcel: Parcel): LiveReminder =
                LiveReminder(
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )

            override fun newArray(size: Int): Array<LiveReminder?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(id)
            // For example, true writes 1 then 1, false writes 1 then 0, and null writes only 0.
            // The creator reads the second int only after a nonzero first one, so both sides must
            // keep this layout.
            writeInt(if (isActive == null) 0 else 1)
            isActive?.let { writeInt(if (it) 1 else 0) }
            writeString(roomId)
            writeString(status)
            writeString(userId)
        }
    }
}
