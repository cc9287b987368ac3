/*
 * Holds five nullable totals for a live session, turns single values into display rows, and
 * carries the totals through an Android Parcel. createStat picks both the label and the formatting
 * from the view type. writeToParcel and CREATOR handle the fields in the fixed order chats,
 * duration, participants, shares, reactions. Each field has a 0/1 presence flag, so both sides
 * must keep that order.
 */
package noice.app.modules.live.model.summary

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit
import unnamed.StatItem
import unnamed.TextUtil
import unnamed.getNavLabels

data class LiveStats(
    val chats: Long?,
    val duration: Long?,
    val participants: Long?,
    val shares: Long?,
    val reactions: Long?
) : Parcelable {

    // View type 1 shows a duration in seconds, every other type a plain count
    fun createStat(viewType: Int, value: Long): StatItem {
        // viewType is also the lookup key into getNavLabels(), so the two must line up. For type
        // 1, a value of 90 seconds becomes 90000 ms before formatDuration. Any other type passes
        // the number as text to formatCount.
        return StatItem(
            viewType = viewType,
            label = getNavLabels()[viewType],
            value = if (viewType == 1) (TextUtil.formatDuration(TimeUnit.SECONDS.toMillis(value))) else (
                TextUtil.formatCount(
                    value.toString()
                ))
        )
    }

    /**
     * Each field writes a presence flag and then its Long only when it is non-null. For example,
     * duration 60 with all other fields null writes 0, 1, 60, 0, 0, 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (chats == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(chats)
        }
        if (duration == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(duration)
        }
        if (participants == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(participants)
        }
        if (shares == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(shares)
        }
        if (reactions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(reactions)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveStats> = object : Parcelable.Creator<LiveStats> {
            // These five reads are positional flag-then-Long pairs. Argument order here must match
            // the constructor order and the writeToParcel order, or values land in the wrong
            // fields.
            override fun createFromParcel(parcel: Parcel) = LiveStats(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )

            override fun newArray(size: Int): Array<LiveStats?> {
                return arrayOfNulls(size)
            }
        }
    }
}
