/*
 * Holds one reaction in a live room and writes it to an Android Parcel, with CREATOR reading it
 * back. Each nullable number is written as an int flag (0 for null, 1 for present) and, if
 * present, the value after it. Strings need no flag. Both sides read and write by position, so
 * they must change together.
 */
package noice.app.modules.live.model.reaction

import android.os.Parcel
import android.os.Parcelable

data class Reaction(
    val reactionCount: Int? = null,
    val reactionType: String?,
    val roomId: String?,
    val userId: String?,
    val uts: Long?
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (reactionCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(reactionCount)
        }
        out.writeString(reactionType)
        out.writeString(roomId)
        out.writeString(userId)
        if (uts == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(uts)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Reaction> = object : Parcelable.Creator<Reaction> {
            // Reads in the order written: count flag and Int, three strings, then time flag and
            // Long. A null count writes only a 0, so the next read is already reactionType.
            override fun createFromParcel(parcel: Parcel) = Reaction(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )

            override fun newArray(size: Int): Array<Reaction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
