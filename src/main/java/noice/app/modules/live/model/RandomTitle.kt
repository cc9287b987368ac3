/*
 * Holds one optional title and parcels it as a single string that may be null.
 */
package noice.app.modules.live.model

import android.os.Parcel
import android.os.Parcelable

data class RandomTitle(
    val title: String?
) : Parcelable {
    /**
     * Reads back the one string that writeToParcel writes, so a null title comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RandomTitle> {
        override fun createFromParcel(parcel: Parcel): RandomTitle {
            return RandomTitle(parcel)
        }

        override fun newArray(size: Int): Array<RandomTitle?> {
            return arrayOfNulls(size)
        }
    }
}
