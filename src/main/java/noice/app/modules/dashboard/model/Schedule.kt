/*
 * Schedule is a parcelable time slot with start and end times, a url and optional days. It makes a
 * round trip through a Parcel by position, so the write and read orders must match.
 */
package noice.app.modules.dashboard.model

import android.os.Parcel
import android.os.Parcelable

data class Schedule(
    val end_time: String?,
    val start_time: String?,
    val url: String?,
    /** The week days the slot airs on, as three-letter codes such as "mon". */
    val days: List<String>? = null
) : Parcelable {
    /**
     * days is read with createStringArrayList, the counterpart of writeStringList, so a null list
     * is still null after the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList()
    ) {
    }

    /**
     * Camel-case accessors over the snake_case fields.
     */
    fun startTime(): String? = start_time

    fun endTime(): String? = end_time

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(end_time)
        parcel.writeString(start_time)
        parcel.writeString(url)
        parcel.writeStringList(days)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Schedule> {
        override fun createFromParcel(parcel: Parcel): Schedule {
            return Schedule(parcel)
        }

        override fun newArray(size: Int): Array<Schedule?> {
            return arrayOfNulls(size)
        }
    }
}
