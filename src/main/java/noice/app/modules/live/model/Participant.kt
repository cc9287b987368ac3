/*
 * Parcelable view of a live room participant: identity, profile image, verification flags, and
 * type and status strings. Two mutable fields, subscription state and creator profile, are updated
 * through setters after construction. The image helpers pass the stored URL to ImageUtils with a
 * size label and turn a null result into an empty string. writeToParcel and the companion creator
 * must stay in lockstep: plain strings and booleans come first, then the two optional fields, each
 * guarded by a presence int.
 */
package noice.app.modules.live.model

import android.os.Parcel
import android.os.Parcelable
import noice.app.model.user.User
import unnamed.ImageUtils

data class Participant(
    private val displayName: String?,
    private val userName: String?,
    private val image: String?,
    private val showVerified: Boolean = false,
    private val participantUserId: String?,
    private val type: String?,
    private val status: String?,
    val isVerified: Boolean = false,
    private var isSubscribed: Boolean?,
    private var creatorProfile: User.CreatorProfile?
) : Parcelable {
    /**
     * The companion object itself is the Parcelable creator, so it is exposed as the static
     * Participant.CREATOR that Android looks up.
     */
    companion object CREATOR : Parcelable.Creator<Participant> {
        override fun createFromParcel(parcel: Parcel): Participant {
            return Participant(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else User.CreatorProfile.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<Participant?> = arrayOfNulls(size)
    }

    fun getCompImage(): String = ImageUtils.getResizedImageUrl(image ?: "", "compressed").orEmpty()

    fun getCreatorProfile(): User.CreatorProfile? {
        return creatorProfile
    }

    fun getDisplayName(): String? {
        return displayName
    }

    fun getImage(): String? {
        return image
    }

    fun getParticipantUserId(): String? {
        return participantUserId
    }

    fun getShowVerified(): Boolean {
        return showVerified
    }

    /**
     * Get the small size image
     * @return String
     * */

    fun getSmallImage(): String = ImageUtils.getResizedImageUrl(image ?: "", "300x300").orEmpty()

    fun getStatus(): String? {
        return status
    }

    fun getType(): String? {
        return type
    }

    fun getUserName(): String? {
        return userName
    }

    /**
     * Is this participant subscribed ?
     * **/
    fun isSubscribed(): Boolean? {
        return isSubscribed
    }

    fun setCreatorProfile(creatorProfile: User.CreatorProfile?) {
        this.creatorProfile = creatorProfile
    }

    /**
     * isSubscribed and creatorProfile are data-class constructor properties, so the setters change
     * equals and hashCode of this instance. That matters if participants are kept in hashed
     * collections.
     */
    fun setSubscribed(subscribed: Boolean?) {
        this.isSubscribed = subscribed
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(displayName)
            writeString(userName)
            writeString(image)
            writeInt(if (showVerified) 1 else 0)
            writeString(participantUserId)
            writeString(type)
            writeString(status)
            writeInt(if (isVerified) 1 else 0)

            if (isSubscribed == null) this.writeInt(0)
            else {
                this.writeInt(1)
                // Example: isSubscribed false writes 1 then 0, while null writes only 0 and the
                // reader skips the value.
                this.writeInt(if (isSubscribed == true) 1 else 0)
            }
            if (creatorProfile == null) this.writeInt(0)
            else {
                this.writeInt(1)
                creatorProfile!!.writeToParcel(out, flags)
            }

        }
    }
}
