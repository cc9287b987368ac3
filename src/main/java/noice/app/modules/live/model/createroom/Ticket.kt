/*
 * Describes a live room ticket and its benefits, and lets both pass between Android components as
 * Parcelables. writeToParcel writes every field in a fixed order, and the Parcel constructor reads
 * them back in that same order, so the two must change together. Nullable Boolean, Int and list
 * fields get a presence flag before the value, while strings are written directly. Nested
 * LiveBenefit objects are written inline through their own writeToParcel and read back through
 * their CREATOR.
 */
package noice.app.modules.live.model.createroom

import android.os.Parcel
import android.os.Parcelable

data class Ticket (
    val createdAt: String? = null,
    val endTime: String? = null,
    val id: String? = null,
    val isActive: Boolean? = null,
    val price: Int? = null,
    val roomId: String? = null,
    val startTime: String? = null,
    val status: String? = null,
    val ticketLimit: Int? = null,
    val updatedAt: String? = null,
    val benefits: List<LiveBenefit>? = null
) : Parcelable {
    /** The ticket limit, under the name the room details screen reads it by. */
    val quota: Int? = ticketLimit

    // Nullable non-string values are preceded by a presence flag (0 = null)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {
            // The element count comes right after the presence flag; it sizes the list and bounds
            // the loop.
            val size = parcel.readInt()
            ArrayList<LiveBenefit>(size).apply {
                repeat(size) {
                    // Each benefit reads its five fields in turn, so the read position ends just
                    // after the list.
                    add(LiveBenefit.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createdAt)
        parcel.writeString(endTime)
        parcel.writeString(id)
        // The flag comes before the value: true writes 1, 1 and false writes 1, 0, while null
        // writes only 0.
        isActive?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        // A price of 500 writes 1 then 500; a null price writes only 0, and the constructor skips
        // the second read.
        price?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(roomId)
        parcel.writeString(startTime)
        parcel.writeString(status)
        ticketLimit?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(updatedAt)
        benefits?.let {
            parcel.writeInt(1)
            // The size is written before the items so the constructor knows how many to read.
            parcel.writeInt(it.size)
            it.forEach { benefit -> benefit.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    /**
     * Android uses this to rebuild tickets from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Ticket> {
        override fun createFromParcel(parcel: Parcel): Ticket = Ticket(parcel)
        override fun newArray(size: Int): Array<Ticket?> = arrayOfNulls(size)
    }


    data class LiveBenefit(
    val preIcon : List<String>? = null,
    val postIcon : List<String>? = null,
    val redirectionUrl : String? = null,
    val desc : String? = null,
    val type : String? = null
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeStringList(preIcon)
            parcel.writeStringList(postIcon)
            parcel.writeString(redirectionUrl)
            parcel.writeString(desc)
            parcel.writeString(type)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<LiveBenefit> {
            override fun createFromParcel(parcel: Parcel): LiveBenefit = LiveBenefit(parcel)
            override fun newArray(size: Int): Array<LiveBenefit?> = arrayOfNulls(size)
        }
    }

}
