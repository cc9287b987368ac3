/*
 * Carries coins, rank and user across Parcels and maps them into LeaderboardEntry values. Each
 * nullable number is written as a 0/1 presence flag and then its value, so the Parcel constructor
 * must read in the same order writeToParcel writes.
 */
package noice.app.modules.live.model.leaderboard

import android.os.Parcel
import android.os.Parcelable
import noice.app.model.user.User
import noice.app.utils.PrefUtils
import unnamed.LeaderboardEntry

data class Leader(
    val coins: Double? = 0.0,
    val rank: Int? = 0,
    val user: User? = null
) :
    Parcelable {
    /**
     * A flag of 0 gives null, not the default 0, so a null field stays null and a rank of 0 stays
     * 0 after a round trip.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readParcelable(User::class.java.classLoader)
    ) {
    }

    /**
     * Maps this leader into a [LeaderboardEntry] of the given [type].
     * A [rank] of 0 is treated as unranked (null).
     */
    fun toEntry(type: Int = 2): LeaderboardEntry {
        // toLong truncates the coins, so 12.9 becomes 12, and null coins become 0. If neither user
        // has an id, null == null marks the entry as the current user.
        return LeaderboardEntry(
            id = user?.id,
            rank = rank.takeIf { it != 0 },
            smallImage = user?.smallImage,
            displayName = user?.displayName,
            userName = user?.userName,
            coins = coins?.toLong() ?: 0L,
            isCurrentUser = user?.id == PrefUtils.prefs.user?.id,
            type = type
        )
    }

    /**
     * Builds the current user's [LeaderboardEntry] from this object, taking the display
     * fields from [PrefUtils.prefs.user] instead of [user].
     * A [rank] of 0 is treated as unranked (null).
     */
    fun toCurrentUserEntry(): LeaderboardEntry {
        // Only rank and coins come from this object. The entry is always marked current and given
        // type 2.
        val prefUser = PrefUtils.prefs.user
        return LeaderboardEntry(
            id             = prefUser?.id,
            rank           = rank.takeIf { it != 0 },
            smallImage     = prefUser?.smallImage,
            displayName    = prefUser?.displayName,
            userName       = prefUser?.userName,
            coins          = coins?.toLong() ?: 0L,
            isCurrentUser  = true,
            type           = 2
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (coins == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(coins)
        }
        if (rank == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rank)
        }
        // The user is read back using the User class loader in the Parcel constructor.
        parcel.writeParcelable(user, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR field by name to rebuild parcelled instances.
     */
    companion object CREATOR : Parcelable.Creator<Leader> {
        override fun createFromParcel(parcel: Parcel): Leader {
            return Leader(parcel)
        }

        override fun newArray(size: Int): Array<Leader?> {
            return arrayOfNulls(size)
        }
    }
}
