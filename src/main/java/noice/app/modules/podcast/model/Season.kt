/*
 * Carries a podcast season's name and number, read from JSON under the serialized field names, and
 * is Parcelable so it can be passed between Android components.
 */
package noice.app.modules.podcast.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Season(@SerializedName("season_name") val seasonName : String?, @SerializedName("season_number") val seasonNumber : Int?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(seasonName)
        // Written in the order the Parcel constructor reads; writeValue lets a null number come
        // back as null through its safe cast.
        parcel.writeValue(seasonNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Season> {
        override fun createFromParcel(parcel: Parcel): Season {
            return Season(parcel)
        }

        override fun newArray(size: Int): Array<Season?> {
            return arrayOfNulls(size)
        }
    }
}
