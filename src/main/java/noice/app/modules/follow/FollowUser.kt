/*
 * Holds one follow record and lets it pass between Android components as a Parcelable. Every field
 * is nullable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * and shareCount is preceded by a presence flag. Equality and hashing look only at the embedded
 * user, so records with the same user count as the same.
 */
package noice.app.modules.follow

import android.os.Parcel
import android.os.Parcelable
import noice.app.model.user.User

@Suppress("UNNECESSARY_SAFE_CALL")
data class FollowUser(val action: String?, val actionValue: String?, val channel: String?, val createdAt: String?,
                      val entityId: String?, val entitySubType: String?, val entityType: String?, val id: String?,
                      val metadata: String?, val shareCount: Int?, val updatedAt: String?, val userId: String?,
                      val user: User?) : Parcelable {

    /**
     * Builds a record that carries only its id. Equality ignores id and every such record has a
     * null user, so any two of them are equal.
     */
    constructor(id: String?) : this(null, null, null,
            null, null, null,
            null, id, null,
            null, null, null, null)

    /**
     * Replaces the data-class equality and compares only user. Records that differ in id, action
     * or timestamps still match when their users are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FollowUser

        if (user != other.user) return false

        return true
    }

    /**
     * Hashes only the user, which keeps it consistent with equals. A null user gives 0.
     */
    override fun hashCode(): Int {
        return user?.hashCode() ?: 0
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Moving any single read or
     * write shifts every field after it.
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
            parcel.readString(),
            // a leading 0 marks a null shareCount, 1 is followed by the value
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(FollowUser::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        parcel.writeString(actionValue)
        parcel.writeString(channel)
        parcel.writeString(createdAt)
        parcel.writeString(entityId)
        parcel.writeString(entitySubType)
        parcel.writeString(entityType)
        parcel.writeString(id)
        parcel.writeString(metadata)
        if (shareCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(shareCount)
        }
        parcel.writeString(updatedAt)
        parcel.writeString(userId)
        // In the Parcel constructor, user is read back through this class's class loader.
        parcel.writeParcelable(user, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FollowUser> {
        override fun createFromParcel(parcel: Parcel): FollowUser {
            return FollowUser(parcel)
        }

        override fun newArray(size: Int): Array<FollowUser?> {
            return arrayOfNulls(size)
        }
    }


}
