/*
 * Holds two nullable strings, text and image, and makes them Parcelable by writing text and then
 * image. The Creator reads them back in that same order, so both sides must change together.
 */
package noice.app.model

import android.os.Parcel
import android.os.Parcelable

data class LoginDialogData(
    val text: String?,
    val image: String?
): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginDialogData> = Creator()
    }

    class Creator : Parcelable.Creator<LoginDialogData> {
        override fun createFromParcel(parcel: Parcel): LoginDialogData {
            // Reads text first and then image, the order writeToParcel uses.
            return LoginDialogData(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<LoginDialogData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(image)
    }
}
