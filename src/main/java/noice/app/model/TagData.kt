/*
 * Holds the nullable entityId, tagId and title strings and makes them Parcelable. The secondary
 * constructor reads the three strings in the order writeToParcel writes them, so those two must
 * stay aligned.
 */
package noice.app.model

import android.os.Parcel
import android.os.Parcelable

data class TagData(
    val entityId: String?,
    val tagId: String?,
    val title: String?
): Parcelable {
    /**
     * Reads the strings positionally as entityId, tagId, title, which is the writer's order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(entityId)
        parcel.writeString(tagId)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because this companion object is named CREATOR, Android finds it as the class's static
     * Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<TagData> {
        override fun createFromParcel(parcel: Parcel): TagData {
            return TagData(parcel)
        }

        override fun newArray(size: Int): Array<TagData?> {
            return arrayOfNulls(size)
        }
    }
}
