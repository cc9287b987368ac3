/*
 * Holds a moderated user's id and optional user record and lets Android parcel them; writeToParcel
 * and the creator must agree on the order, id first, then user.
 */
package noice.app.modules.live.model.block

import android.os.Parcel
import android.os.Parcelable
import noice.app.model.user.User

data class ModeratedUser(
        val id: String? = null,
        val user: User? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeParcelable(user, flags)
    }

    class ModeratedUserCreator : Parcelable.Creator<ModeratedUser> {
        override fun createFromParcel(parcel: Parcel): ModeratedUser {
            // The class loader lets the nested user be rebuilt from its parcel.
            return ModeratedUser(parcel.readString(), parcel.readParcelable(ModeratedUser::class.java.classLoader))
        }
        override fun newArray(size: Int): Array<ModeratedUser?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ModeratedUser> = ModeratedUserCreator()
    }
}
