/*
 * Holds one user's action: the user's id, image and name, a time, a numeric value and an action
 * label. It is Parcelable, so it can be packed into a Parcel and rebuilt. Equality and hashing use
 * userId alone.
 */
package noice.app.modules.chat.model

import android.os.Parcel
import android.os.Parcelable

class Action(
    val userId: String?,
    val userImage: String?,
    val name: String?,
    val time: Long?,
    var actionValue: Double?,
    var action: String?
) : Parcelable {

    /**
     * Defaults every field, with action set to "Like" and both numbers set to zero.
     */
    constructor() : this("", "","", 0L, 0.0 ,"Like")

    /**
     * Two Actions with the same userId are equal even when action or actionValue differ, so list
     * lookups match by user.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Action

        if (userId != other.userId) return false

        return true
    }

    override fun hashCode(): Int {
        return userId?.hashCode() ?: 0
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A nullable number is written as an int flag: 0 for null, or 1 followed by the value.
     * createFromParcel must read the fields in this exact order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(userImage)
        parcel.writeString(name)
        if (time == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(time!!)
        }
        if (actionValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(actionValue!!)
        }
        parcel.writeString(action)
    }

    companion object CREATOR : Parcelable.Creator<Action> {
        override fun createFromParcel(parcel: Parcel): Action {
            return Action(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Action?> {
            return arrayOfNulls(size)
        }
    }
}
