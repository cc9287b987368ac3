/*
 * Holds one chat entry from a live session, including sender details, mentions, an optional gift,
 * attached actions and text, and moves it between Android components as a Parcel. The Parcel
 * constructor and writeToParcel must stay mirror images of each other. Each nullable non-string
 * field goes out as an int flag (0 for null, 1 for present) followed by its value, with booleans
 * stored as ints and collections as a count followed by their entries. Equality and hashing use
 * only timetoken, so messages are identified by that value alone. The nested GiftContent follows
 * the same scheme but compares all of its fields.
 */
package noice.app.modules.live.model.message

import android.os.Parcel
import android.os.Parcelable
import noice.app.modules.chat.model.Action
import noice.app.modules.podcast.model.MentionUser

/**
 * Every field is nullable with a non-null default. The timetoken default is the device clock at
 * construction, so two default-built messages made in the same millisecond are equal.
 */
data class LiveMessage(
    var id: String? = "",
    var userId: String? = "",
    var name: String? = "",
    var userName: String? = "",
    var userImage: String? = "",
    var parentId: String? = "",
    var agoraUid: Long? = 0,
    var sessionId: String? = "",
    var role: String? = "",
    var isVerified: Boolean? = false,
    var isCreator: Boolean? = false,
    var isActive: Boolean? = false,
    var mentions: Map<String, MentionUser>? = HashMap(),
    var type: String? = "",
    var gift: GiftContent? = GiftContent(),
    var actions: ArrayList<Action>? = ArrayList(),
    var timetoken: Long? = System.currentTimeMillis(),
    var chatText: String? = "",
    var isSubscribed: Boolean? = false,
    var nPlusBadge: Boolean? = false,
) : Parcelable {

    /** Server time (ms) the message was written at; sent with the message, not parcelled. */
    var timestamp: Long? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field means changing both methods. For example, a null isVerified was written
     * as a single 0 and reads back as null, while true was written as 1 then 1 and reads back as
     * true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else {
            // LinkedHashMap keeps the entries in the order they were written. The non-null
            // assertion holds because the writer's keys come from a Map of non-null Strings.
            val inflated: MutableMap<String, MentionUser> = LinkedHashMap()
            // The entry count is read once, as the end of the range, before any entries are read.
            for (n in 0 until parcel.readInt()) {
                val key = parcel.readString()!!
                val value = MentionUser.CREATOR.createFromParcel(parcel)
                inflated[key] = value
            }
            inflated
        },
        parcel.readString(),
        if (parcel.readInt() == 0) null else GiftContent.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else {
            val inflated = ArrayList<Action>()
            for (n in 0 until parcel.readInt()) {
                val value = Action.CREATOR.createFromParcel(parcel)
                inflated.add(value)
            }
            inflated
        }, if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
    )

    /**
     * Fills every field with a non-null value, using an empty GiftContent and the current time as
     * timetoken.
     */
    constructor() : this("", "", "", "", "", "", 0, "", "", false, false,
        false, HashMap(), "", GiftContent("", "", "", 0),
        ArrayList(), System.currentTimeMillis(), "", false, false)
    /**
     * Builds an otherwise empty message carrying only the given timetoken. Because equals looks
     * only at timetoken, it compares equal to any message with that same timetoken.
     */
    constructor(timetoken: Long?) : this("", "", "", "", "", "", 0, "", "", false,
        false, false, HashMap(), "", GiftContent("", "", "",0),
        ArrayList(), timetoken, chatText = "", false, false)

    /**
     * Only timetoken is compared, so messages with different text or senders but the same
     * timetoken are equal. Two messages whose timetoken is null are also equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LiveMessage
        if (timetoken != other.timetoken) return false

        return true
    }

    /**
     * Hashes the same single field that equals compares, which keeps hash-based collections
     * consistent with equals.
     */
    override fun hashCode(): Int {
        return timetoken?.hashCode() ?: 0
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The timestamp property is not included, since it is declared outside the constructor.
     */
    override fun toString(): String {
        return "LiveMessage(id=$id, userId=$userId, name=$name, userName=$userName, userImage=$userImage, parentId=$parentId, agoraUid=$agoraUid, sessionId=$sessionId, role=$role, isVerified=$isVerified, isCreator=$isCreator, isActive=$isActive, mentions=$mentions, type=$type, gift=$gift, actions=$actions, timetoken=$timetoken, chatText=$chatText, isSubscribed=$isSubscribed, nPlusBadge=$nPlusBadge)"
    }

    /**
     * Layout per nullable field: int flag, then the value only when the flag is 1. Strings are
     * written directly because Parcel.writeString already encodes null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeString(name)
        parcel.writeString(userName)
        parcel.writeString(userImage)
        parcel.writeString(parentId)
        // The flag lets the reader return null without reading a long. Without it, the reader
        // would fall out of step with the rest of the stream.
        if (agoraUid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            agoraUid?.let { parcel.writeLong(it) }
        }
        parcel.writeString(sessionId)
        parcel.writeString(role)
        // A Boolean takes two ints when present: the presence flag, then 1 for true or 0 for
        // false.
        if (isVerified == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            if (isVerified == true) {
                parcel.writeInt(1)
            } else {
                parcel.writeInt(0)
            }
        }
        if (isCreator == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            if (isCreator == true) {
                parcel.writeInt(1)
            } else {
                parcel.writeInt(0)
            }
        }
        if (isActive == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            if (isActive == true) {
                parcel.writeInt(1)
            } else {
                parcel.writeInt(0)
            }
        }
        // Writes the entry count, then each key followed by the MentionUser body. For an empty map
        // the output is 1 then 0, which reads back as an empty map rather than null.
        if (mentions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mentions?.let { mention ->
                parcel.writeInt(mention.size)
                for ((key, value) in mention) {
                    parcel.writeString(key)
                    value.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeString(type)
        if (gift == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Writes the gift body inline with no class name, which is why the reader calls
            // GiftContent.CREATOR directly instead of a generic readParcelable.
            gift?.writeToParcel(parcel, flags)
        }
        // Actions are written as a count followed by each Action body, in list order.
        if (actions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            actions?.let { action ->
                parcel.writeInt(action.size)
                for (value in action) {
                    value.writeToParcel(parcel, flags)
                }
            }
        }
        // Only timetoken goes into the parcel; timestamp is never written, so a rebuilt message
        // has it null.
        if (timetoken == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            timetoken?.let { parcel.writeLong(it) }
        }
        parcel.writeString(chatText)
        if (isSubscribed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            if (isSubscribed == true) {
                parcel.writeInt(1)
            } else {
                parcel.writeInt(0)
            }
        }
        if (nPlusBadge == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            if (nPlusBadge == true) {
                parcel.writeInt(1)
            } else {
                parcel.writeInt(0)
            }
        }
    }

    /**
     * Android looks up a static field named CREATOR to rebuild Parcelables, so the companion keeps
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<LiveMessage> {
        override fun createFromParcel(parcel: Parcel): LiveMessage {
            return LiveMessage(parcel)
        }

        override fun newArray(size: Int): Array<LiveMessage?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Describes a gift attached to a message. It is parcelled inline by LiveMessage using the same
     * flag layout as the outer class.
     */
    data class GiftContent(
        var giftId: String? = "",
        var giftName: String? = "",
        var giftImage: String? = "",
        var giftQuantity: Int? = 0
    ) : Parcelable {
        constructor() : this("", "", "", 0)
        /**
         * Mirrors GiftContent.writeToParcel: three strings, then a presence flag for giftQuantity.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
        )

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Unlike the outer class, all four fields take part in equality.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GiftContent) return false

            if (giftId != other.giftId) return false
            if (giftName != other.giftName) return false
            if (giftImage != other.giftImage) return false
            if (giftQuantity != other.giftQuantity) return false

            return true
        }

        /**
         * Combines the four field hashes with the multiplier 31, using 0 for null fields, so equal
         * gifts produce equal hashes.
         */
        override fun hashCode(): Int {
            var result = giftId?.hashCode() ?: 0
            result = 31 * result + (giftName?.hashCode() ?: 0)
            result = 31 * result + (giftImage?.hashCode() ?: 0)
            result = 31 * result + (giftQuantity?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "GiftContent(giftId=$giftId, giftName=$giftName, giftImage=$giftImage, giftQuantity=$giftQuantity)"
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(giftId)
            parcel.writeString(giftName)
            parcel.writeString(giftImage)
            // A quantity of 0 is written as 1 then 0 and reads back as 0; only a null quantity is
            // written as a lone 0.
            if (giftQuantity == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                giftQuantity?.let { parcel.writeInt(it) }
            }
        }

        companion object CREATOR : Parcelable.Creator<GiftContent> {
            override fun createFromParcel(parcel: Parcel): GiftContent {
                return GiftContent(parcel)
            }

            override fun newArray(size: Int): Array<GiftContent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
