/*
 * Restore is a parcelable record of nine nullable strings, so it can travel in Bundles or Intents.
 * writeToParcel and the Parcel constructor must list the fields in the same order, because the
 * parcel stores values by position, not by name.
 */
package noice.app.modules.dashboard.model

import android.os.Parcel
import android.os.Parcelable

 data class Restore(
    val action: String?,
    val actionValue: String?,
    val createdAt: String?,
    val entityId: String?,
    val entitySubType: String?,
    val entityType: String?,
    val id: String?,
    val updatedAt: String?,
    val userId: String?
):Parcelable {
    /**
     * Reads the nine strings back in the order writeToParcel writes them. Reordering either side
     * would shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        parcel.writeString(actionValue)
        parcel.writeString(createdAt)
        parcel.writeString(entityId)
        parcel.writeString(entitySubType)
        parcel.writeString(entityType)
        parcel.writeString(id)
        parcel.writeString(updatedAt)
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This companion must be named CREATOR, as the Parcelable contract requires, so the framework
     * can find it.
     */
    companion object CREATOR : Parcelable.Creator<Restore> {
        override fun createFromParcel(parcel: Parcel): Restore {
            return Restore(parcel)
        }

        override fun newArray(size: Int): Array<Restore?> {
            return arrayOfNulls(size)
        }
    }

}
