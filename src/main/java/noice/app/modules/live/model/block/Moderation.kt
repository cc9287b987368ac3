/*
 * Records one participant's moderation status, with an optional id and the value of demotedBy, and
 * moves it through Android parcels as four nullable strings.
 */
package noice.app.modules.live.model.block

import android.os.Parcel
import android.os.Parcelable

data class Moderation(
        val participantUserId: String?,
        var status: String?,
        var id: String? = null,
        var demotedBy: String? = null
) : Parcelable {
    /** The moderation status, the text the moderation dialog shows. */
    val message: String? get() = status

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(participantUserId)
        out.writeString(status)
        out.writeString(id)
        out.writeString(demotedBy)
    }
    class ModerationCreator : Parcelable.Creator<Moderation> {
        override fun createFromParcel(parcel: Parcel): Moderation {
            // Reads the four strings back by position in the order writeToParcel wrote them, so
            // reordering either side would swap values, for example putting the status into id.
            return Moderation(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }
        override fun newArray(size: Int): Array<Moderation?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Moderation> = ModerationCreator()
    }
}
