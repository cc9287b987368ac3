/*
 * Models one chat message with sender details, text, a list of Action records, mentions, gift
 * fields and session data, and makes it Parcelable. writeToParcel and CREATOR.createFromParcel
 * walk the fields in one fixed order and nest Action and MentionUser records inline, so a field
 * change must be made in both. Equality and hashing use id alone. The two image getters derive
 * URLs from userImage on each read.
 */
package noice.app.modules.chat.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import noice.app.modules.podcast.model.MentionUser
import unnamed.ImageUtils
import com.google.firebase.firestore.ServerTimestamp

class Message(
    var userId: String?,
    var name: String?,
    var userName: String?,
    var userImage: String?,
    var chatText: String?,
    var postedTime: Long,
    var id: String?,
    var actions: ArrayList<Action>? = ArrayList(),
    var isVerified: Boolean?,
    var isCreator: Boolean?,
    var mentions: MutableMap<String, MentionUser>? = HashMap(),
    var parentId: String?,
    @ServerTimestamp
    var timestamp: Date? = null,
    var type: String?,
    var agoraUid: Long?,
    var sessionId: String?,
    var role: String? = "",
    var giftId : String? = null,
    var giftName : String? = null,
    var giftImage : String? = null,
    var giftQuantity : Int? = null,
    var isActive : Boolean?= true,
    var timetoken: Long? = null,
    val isSubscribed: Boolean,
    val nPlusBadge: Boolean,
) : Parcelable {

    /**
     * Fills every parameter with a default, giving the no-argument form that Firestore's object
     * mapping needs; giftQuantity starts at 0 and isActive at true.
     */
    constructor() : this(
        "",
        "",
        "",
        "",
        "",
        0L,
        "",
        ArrayList(),
        false,
        false,
        HashMap(),
        "",
        null,
        "",
        0L,
        "",
        "",
        "",
        "",
        "",
        0,
        true,
        null,
        false,
        false
    )

    /**
     * Only id counts, so two copies of one message with different text or actions are equal and
     * collapse into one entry in hash-based sets.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Message

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    /**
     * Recomputed on every access from userImage, or an empty string when it is null, with the
     * "compressed" tag; a null result from ImageUtils becomes an empty string.
     */
    val compUserImage: String
        get() = ImageUtils.getResizedImageUrl(userImage ?: "", "compressed").orEmpty()

    /**
     * Same as compUserImage but asks for the "300x300" tag.
     */
    val smallUserImage: String
        get() = ImageUtils.getResizedImageUrl(userImage ?: "", "300x300").orEmpty()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(name)
        parcel.writeString(userName)
        parcel.writeString(userImage)
        parcel.writeString(chatText)
        parcel.writeLong(postedTime)
        parcel.writeString(id)
        // Writes 0 for a null list, or else 1, the count and then each Action inline; for example,
        // two actions give 1, 2, action one, action two.
        if (actions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(actions!!.size)
            for (action in actions!!) {
                action.writeToParcel(parcel, flags)
            }
        }
        // A nullable Boolean takes two ints, a presence flag and then 1 or 0, so false becomes 1,
        // 0 and null becomes a single 0.
        if (isVerified == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isVerified!!) 1 else 0)
        }
        if (isCreator == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isCreator!!) 1 else 0)
        }
        // Each entry is written as its key string followed by the MentionUser's own parcel data,
        // in the map's iteration order.
        if (mentions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mentions!!.size)
            for ((key, value) in mentions!!) {
                parcel.writeString(key)
                value.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(parentId)
        // The Date is written with Java serialization and may be null; the reader casts it back to
        // Date?.
        parcel.writeSerializable(timestamp)
        parcel.writeString(type)
        if (agoraUid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(agoraUid!!)
        }
        parcel.writeString(sessionId)
        parcel.writeString(role)
        parcel.writeString(giftId)
        parcel.writeString(giftName)
        parcel.writeString(giftImage)
        if (giftQuantity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(giftQuantity!!)
        }
        if (isActive == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isActive!!) 1 else 0)
        }
        if (timetoken == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(timetoken!!)
        }
        // These two are non-null, so each takes a single 1 or 0 int with no presence flag.
        parcel.writeInt(if (isSubscribed) 1 else 0)
        parcel.writeInt(if (nPlusBadge) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Message> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Message {
            return Message(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else ArrayList<Action>().apply {
                    // Reads the count written earlier, then rebuilds that many Actions from the
                    // same parcel position.
                    repeat(parcel.readInt()) {
                        add(Action.CREATOR.createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                // keys are read as written, without a null check
                if (parcel.readInt() == 0) null else LinkedHashMap<String?, MentionUser>().apply {
                    repeat(parcel.readInt()) {
                        put(
                            parcel.readString(),
                            MentionUser.CREATOR.createFromParcel(parcel)
                        )
                    }
                } as MutableMap<String, MentionUser>,
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0

            )
        }

        /**
         * Returns an all-null array of the requested size, as the Parcelable.Creator contract
         * requires.
         */
        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }
}
