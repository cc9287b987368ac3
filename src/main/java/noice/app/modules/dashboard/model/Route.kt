/*
 * Route is a parcelable triple of nullable entity type, subtype and id strings. The Parcel
 * constructor reads them in the same order that writeToParcel writes them.
 */
package noice.app.modules.dashboard.model

import android.os.Parcel
import android.os.Parcelable

 data class Route(
    val entityType : String?,
    val entitySubType : String?,
    val entityId : String?
    ): Parcelable
{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(entityType)
        parcel.writeString(entitySubType)
        parcel.writeString(entityId)
    }

    override fun describeContents(): Int {
        return 0
    }

    // The framework finds this companion by the name CREATOR. newArray returns an all-null array
    // for the framework to fill.
    companion object CREATOR : Parcelable.Creator<Route> {
        override fun createFromParcel(parcel: Parcel): Route {
            return Route(parcel)
        }

        override fun newArray(size: Int): Array<Route?> {
            return arrayOfNulls(size)
        }
    }
}
