/*
 * Carries one optional flag across Android Parcels by hand: writeToParcel stores it with
 * writeValue, and CREATOR reads it back with readValue, so a null value survives the round trip.
 */
package noice.app.model.appconfig

import android.os.Parcel
import android.os.Parcelable

data class LiveCreator(
    val canCreateLiveRoom: Boolean? = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(canCreateLiveRoom)
    }

    // Written out (not @Parcelize) so Kotlin callers can read LiveCreator.CREATOR.
    companion object CREATOR : Parcelable.Creator<LiveCreator> {
        override fun createFromParcel(parcel: Parcel): LiveCreator =
            LiveCreator(parcel.readValue(LiveCreator::class.java.classLoader) as? Boolean)

        override fun newArray(size: Int): Array<LiveCreator?> = arrayOfNulls(size)
    }
}
