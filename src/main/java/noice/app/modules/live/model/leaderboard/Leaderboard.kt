/*
 * Bundles a list of leaders with the current user's own row and parcels both by hand. The list is
 * written as a presence flag, then a count, then each Leader inline. The current user is written
 * as a flag and then its fields, and the Parcel constructor reads them back in that order.
 */
package noice.app.modules.live.model.leaderboard

import android.os.Parcel
import android.os.Parcelable

data class Leaderboard(
    val leaderboard: ArrayList<Leader>?,
    val currentUser: Leader?
) :
    Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            // The count from writeToParcel sizes the list. An empty list comes back as flag 1 and
            // count 0, so it stays separate from null.
            val size = parcel.readInt()
            ArrayList<Leader>(size).apply {
                repeat(size) { add(Leader.CREATOR.createFromParcel(parcel)) }
            }
        },
        if (parcel.readInt() != 0) Leader.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (leaderboard == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(leaderboard.size)
            leaderboard.forEach { leader ->
                leader.writeToParcel(parcel, flags)
            }
        }
        if (currentUser == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            currentUser.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Leaderboard> {
        override fun createFromParcel(parcel: Parcel): Leaderboard {
            return Leaderboard(parcel)
        }

        override fun newArray(size: Int): Array<Leaderboard?> {
            return arrayOfNulls(size)
        }
    }
}
