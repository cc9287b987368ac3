/*
 * Holds one comment with its author, pin state, mentions and reply count, and moves it between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order. The nullable count, meta and pinned fields are written as a 0/1
 * presence flag followed by the value. The mentions map is written as its size followed by
 * key/value pairs. Equality and hashing look only at id.
 */
package noice.app.modules.podcast.model

import android.os.Parcel
import android.os.Parcelable
import noice.app.model.user.User
import noice.app.modules.media.model.Community

open class Comment(
    private val count: Int?,
    var createdAt: String?,
    val id: String?,
    var message: String?,
    val type: String?,
    var meta: Community?,
    var user: User?,
    var pinned: Boolean?,
    val pinnedByUser: User?,
    var mentions: MutableMap<String, MentionUser>,
    var replyCount: Int,
    val parentId: String?
) : Parcelable {
    /**
     * Unlike the no-argument constructor, this one sets pinned to false rather than null; both
     * start with an empty mentions map and zero replies.
     */
    constructor(id: String?) : this(null, null, id, null, null, null, null, false, null, HashMap(), 0, null)
    constructor() : this(null, null, null, null, null, null, null, null, null, HashMap(), 0, null)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = object : Parcelable.Creator<Comment> {
            // Keys are read as written, null included
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): Comment {
                return Comment(
                    parcel.readInt().run { if (this == 0) null else parcel.readInt() },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().run { if (this == 0) null else Community.CREATOR.createFromParcel(parcel) },
                    parcel.readParcelable(Comment::class.java.classLoader),
                    parcel.readInt().run { if (this == 0) null else parcel.readInt() != 0 },
                    parcel.readParcelable(Comment::class.java.classLoader),
                    mutableMapOf<String?, MentionUser>().also {
                        // The mentions.size written by writeToParcel; each pass reads one key and
                        // then one MentionUser, so a size of 2 runs the loop twice.
                        var length = parcel.readInt()
                        while (length != 0) {
                            it[parcel.readString()] = MentionUser.CREATOR.createFromParcel(parcel)
                            length--
                        }
                    } as MutableMap<String, MentionUser>,
                    parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Comment?> = arrayOfNulls(size)
        }
    }

    /**
     * Two Comments with the same id are equal even if their messages differ, and two Comments
     * whose ids are both null are also equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Comment) return id == other.id
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Matches equals by hashing id alone; in Kotlin a null id hashes to 0.
        return id.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes flag 0 for null, or flag 1 followed by the value, and createFromParcel reads the
        // flag first; for example, a count of 5 is written as 1 then 5.
        count.run { if (this == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(this) } }
        dest.writeString(createdAt)
        dest.writeString(id)
        dest.writeString(message)
        dest.writeString(type)
        meta.run { if (this == null) dest.writeInt(0) else { dest.writeInt(1); this.writeToParcel(dest, flags) } }
        dest.writeParcelable(user, flags)
        // Writes the presence flag and then 1 for true or 0 for false, so false and null stay
        // distinct.
        pinned.run { if (this == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(if (this) 1 else 0) } }
        dest.writeParcelable(pinnedByUser, flags)
        // The size goes first so the reader knows how many key/MentionUser pairs follow.
        dest.writeInt(mentions.size)
        mentions.forEach {
            dest.writeString(it.key)
            it.value.writeToParcel(dest, flags)
        }
        dest.writeInt(replyCount)
        dest.writeString(parentId)
    }

}
