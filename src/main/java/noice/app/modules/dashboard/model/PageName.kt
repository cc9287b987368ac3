/*
 * Makes a page's id, title, name and update time passable through an Android Parcel with
 * hand-written Parcelable code.
 */
package noice.app.modules.dashboard.model

import android.os.Parcel
import android.os.Parcelable

data class PageName(private val id: String?,
                    val title: String?,
                    private val name: String?,
                    private val updatedAt: String?) : Parcelable {
    override fun describeContents() = 0

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that same
     * order, so both must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(name)
        out.writeString(updatedAt)
    }

    class Creator : Parcelable.Creator<PageName> {

        override fun createFromParcel(parcel: Parcel): PageName {
            return PageName(parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<PageName?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposed as a static CREATOR field, the name Android looks up when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PageName> = Creator()
    }
}
