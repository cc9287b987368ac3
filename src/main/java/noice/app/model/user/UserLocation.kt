/*
 * Holds a user's city, id and state, and writes them to and reads them from an Android Parcel as
 * three strings.
 */
package noice.app.model.user

import android.os.Parcel
import android.os.Parcelable

data class UserLocation(
    val city: String?,
    val id: String?,
    val state: String?
) : Parcelable {
    /**
     * Empty location with every field null.
     */
    constructor() : this(
        null,
        null,
        null
    )

    /**
     * Reads city, id and state in the order writeToParcel writes them; changing one order without
     * the other would swap the fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
        parcel.writeString(id)
        parcel.writeString(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserLocation> {
        override fun createFromParcel(parcel: Parcel): UserLocation {
            return UserLocation(parcel)
        }

        override fun newArray(size: Int): Array<UserLocation?> {
            return arrayOfNulls(size)
        }
    }
}
