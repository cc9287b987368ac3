/*
 * Holds the names of a mentioned person and an optional artist id, parcelled as three strings.
 * createFromParcel reads them back in the same order that writeToParcel writes them.
 */
package noice.app.modules.podcast.model

import android.os.Parcel
import android.os.Parcelable

data class MentionData (
    val fullName: String?,
    val userName: String?,
    var artistId: String? = null
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MentionData> = object : Parcelable.Creator<MentionData> {
            override fun createFromParcel(parcel: Parcel): MentionData {
                return MentionData(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }
            override fun newArray(size: Int): Array<MentionData?> = arrayOfNulls(size)
        }
    }

    /**
     * Compares fullName and userName only, so two instances that differ just in artistId are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as MentionData
        if (fullName != other.fullName) return false
        if (userName != other.userName) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, using the usual 31 multiplier, with
        // null fields counting as 0.
        var result = fullName?.hashCode() ?: 0
        result = 31 * result + (userName?.hashCode() ?: 0)
        return result
    }

    /**
     * These constructors fill the missing strings with "" instead of null, so artistId here is ""
     * rather than the primary default of null.
     */
    constructor(userName: String?) : this("",userName,"")
    constructor() : this("","","")

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match createFromParcel: fullName, then userName, then artistId.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fullName)
        parcel.writeString(userName)
        parcel.writeString(artistId)
    }
}
