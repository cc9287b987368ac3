/*
 * Community holds a media item's engagement, live-session and playback data, and turns it into an
 * Android Parcel and back. writeToParcel writes the fields in a fixed order. Most nullable fields
 * get an int flag first (0 for null, 1 for present), followed by the value when there is one.
 * Creator.createFromParcel reads the same sequence in the same order and passes each value by
 * position to the primary constructor. Any change to a field's order, type or flag must be made
 * the same way in both methods, or every later read falls out of step.
 */
package noice.app.modules.media.model

import android.os.Parcel
import android.os.Parcelable
import noice.app.model.appconfig.LiveCreator

data class Community(
    var aggregations: Aggregations?,
    var entityId: String?,
    var live: LiveCreator?,
    var userId: String?,
    var timeElapsed: Long?,
    var markedAsPlayed: Boolean?,
    var createdAt: String?,
    var participantCount: Int?,
    var speakerCount: Int?,
    @JvmField var isListened: Int?,
    var totalDuration: Long?,
    var contentCount: Int?,
    var userActions: ArrayList<MediaAction>? = ArrayList(),
    @JvmField var isReported: Boolean? = false,
    var parentId: String = "",
    var reminderOptIn: Boolean = false,
    var recommendationSource: String? = null,
    var state: Int?,
    var cuePointsCount: Int?,
    var showCue: Boolean? = false
) : Parcelable {
    /**
     * The no-arg form starts with an empty Aggregations and an empty action list, false for the
     * Booleans and empty strings for parentId and recommendationSource, and null for every other
     * field.
     */
    constructor() : this(
        Aggregations(), null, null, null, null, null, null, null, null, null, null, null,
        ArrayList(), false, "", false, "", null, null, false
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The reader checks this flag before calling Aggregations.CREATOR, so the nested object's
        // bytes follow only when the flag is 1.
        if (aggregations == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            aggregations!!.writeToParcel(parcel, flags)
        }
        // writeString accepts null and readString returns it, so plain strings need no presence
        // flag.
        parcel.writeString(entityId)
        if (live == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            live!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(userId)
        if (timeElapsed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(timeElapsed!!)
        }
        if (markedAsPlayed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A nullable Boolean takes two ints: for example, false writes 1 then 0, and null
            // writes only 0; the reader treats any nonzero second int as true.
            parcel.writeInt(if (markedAsPlayed!!) 1 else 0)
        }
        parcel.writeString(createdAt)
        if (participantCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(participantCount!!)
        }
        if (speakerCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(speakerCount!!)
        }
        if (isListened == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isListened!!)
        }
        if (totalDuration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(totalDuration!!)
        }
        if (contentCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(contentCount!!)
        }
        if (userActions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the elements so the reader knows how many readParcelable calls
            // to make; an empty list writes 1, 0, which stays different from null (just 0).
            parcel.writeInt(userActions!!.size)
            for (action in userActions!!) {
                parcel.writeParcelable(action, flags)
            }
        }
        if (isReported == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isReported!!) 1 else 0)
        }
        // parentId is non-null, so it has no flag, and the reader applies !! to readString here.
        parcel.writeString(parentId)
        // reminderOptIn cannot be null, so it is a single int with no flag.
        parcel.writeInt(if (reminderOptIn) 1 else 0)
        parcel.writeString(recommendationSource)
        if (state == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(state!!)
        }
        if (cuePointsCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cuePointsCount!!)
        }
        if (showCue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (showCue!!) 1 else 0)
        }
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Community> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Community {
            // Arguments are read in constructor order, which matches the write order; each
            // readInt() == 0 test consumes the presence flag before the value is read.
            return Community(
                if (parcel.readInt() == 0) null else Aggregations.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else LiveCreator.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else {
                    val count = parcel.readInt()
                    // null entries are kept as they were written
                    val actions = ArrayList<MediaAction?>(count)
                    for (i in 0 until count) {
                        // Community's class loader is used to load the class named in each written
                        // parcelable.
                        actions.add(parcel.readParcelable(Community::class.java.classLoader))
                    }
                    // The unchecked cast changes only the static type, and the list filled above
                    // is what gets returned.
                    actions as ArrayList<MediaAction>
                },
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            )
        }

        /**
         * The platform fills the array of the requested size after it is created.
         */
        override fun newArray(size: Int): Array<Community?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Community> = Creator()
    }
}
