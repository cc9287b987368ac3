/*
 * Carries one user action on a media entity (an action string, an optional numeric value, the
 * target entity's id, type, sub-type and ids, the user and a creation time) and passes it through
 * an Android Parcel. writeToParcel and CREATOR.createFromParcel must keep the same order of eight
 * values, with an int flag placed before actionValue. Equality and hash look only at action, so
 * two instances with the same action but different entities compare equal.
 */
package noice.app.modules.media.model

import android.os.Parcel
import android.os.Parcelable

open class MediaAction(
    var action: String?,
    var actionValue: Double?,
    val entityId: String? = null,
    val entityType: String?,
    val userId: String?,
    val entitySubType: String? = "",
    val createdAt: String?,
    val entityIds: List<String>? = null
) : Parcelable {
    /**
     * Sets every field to null, including entitySubType and entityIds, which the primary
     * constructor would otherwise default to an empty string and null.
     */
    constructor() : this(null, null, null, null, null, null, null, null)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MediaAction

        // Only action is compared; the value, the entities and the user are ignored, matching
        // hashCode below.
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        return action?.hashCode() ?: 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(action)
        // A leading flag tells whether the nullable value follows
        val actionValue = this.actionValue
        // Example: a null actionValue writes 0 alone, while 2.5 writes 1 and then 2.5.
        // createFromParcel reads the flag before deciding whether to read a double.
        if (actionValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(actionValue)
        }
        out.writeString(entityId)
        out.writeString(entityType)
        out.writeString(userId)
        out.writeString(entitySubType)
        out.writeString(createdAt)
        out.writeStringList(entityIds)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaAction> = object : Parcelable.Creator<MediaAction> {
            override fun createFromParcel(parcel: Parcel): MediaAction {
                // Reads in exactly the order writeToParcel wrote. A null entityIds written by
                // writeStringList comes back as null from createStringArrayList.
                return MediaAction(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                )
            }

            override fun newArray(size: Int): Array<MediaAction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
