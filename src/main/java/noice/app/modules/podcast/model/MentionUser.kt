/*
 * Links optional mention data to an entity id, an entity type and an offset; Comment keeps these
 * as the values of its mentions map. The nullable data field is parcelled as a 0/1 presence flag
 * followed by its fields. The same fixed order is used for reading and writing.
 */
package noice.app.modules.podcast.model

import android.os.Parcel
import android.os.Parcelable

data class MentionUser (
    var data: MentionData?,
    val entityId: String?,
    val entityType: String?,
    @JvmField var offset: Int
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MentionUser> = object : Parcelable.Creator<MentionUser> {
            override fun createFromParcel(parcel: Parcel): MentionUser {
                return MentionUser(
                    parcel.readInt().run { if (this == 0) null else MentionData.CREATOR.createFromParcel(parcel) },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<MentionUser?> = arrayOfNulls(size)
        }
    }

    /**
     * Builds a mention with entityType set to "user" and no data.
     */
    constructor(userId: String, offset: Int) : this(null,userId,"user",offset)
    constructor() : this(null,"","",0)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as MentionUser

        // Returns false only when both userName and entityId differ. A shared entityId with
        // different userNames still counts as equal, and so does a shared userName with different
        // entityIds.
        if (data?.userName != other.data?.userName && entityId != other.entityId) return false
        return true
    }

    override fun hashCode(): Int {
        return entityId.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 0 for null data, or 1 followed by the MentionData strings; createFromParcel
        // checks this flag before reading them.
        data.run { if (this == null) parcel.writeInt(0) else { parcel.writeInt(1); this.writeToParcel(parcel, flags) } }
        parcel.writeString(entityId)
        parcel.writeString(entityType)
        parcel.writeInt(offset)
    }
}
