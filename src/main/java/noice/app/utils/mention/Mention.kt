/*
 * Holds one mention's name plus its offset, end and length, and moves them through an Android
 * Parcel. writeToParcel puts a leading 1 before the four fields; Creator discards that int, then
 * the Parcel constructor reads the fields in the same order, so writer and reader must change
 * together.
 */
package noice.app.utils.mention

import android.os.Parcel
import android.os.Parcelable
import org.apache.commons.lang3.builder.ReflectionToStringBuilder
import org.apache.commons.lang3.builder.ToStringStyle
import unnamed.MentionTag

class Mention() : MentionTag, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Mention> = Creator()
    }

    override var mentionName: String? = null
    override var mentionOffset: Int = 0
    override var mentionEnd: Int = 0
    override var mentionLength: Int = 0

    override fun equals(obj: Any?): Boolean {
        if (obj === this) {
            return true
        }
        // Exact class check, so a subclass instance is never equal to a Mention.
        if (Mention::class.java != obj?.javaClass) {
            return false
        }
        val mention: Mention = obj as Mention
        // Identity rests on offset alone: two mentions at the same offset are equal even with
        // different names, and hashCode returns that same offset to stay consistent.
        return mentionOffset == mention.mentionOffset
    }

    override fun hashCode(): Int {
        return mentionOffset
    }

    // Reflection-based string with the short-prefix style
    override fun toString(): String {
        return ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE)
    }

    //region Parcelable
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(1)
        parcel.writeString(mentionName)
        parcel.writeInt(mentionOffset)
        parcel.writeInt(mentionEnd)
        parcel.writeInt(mentionLength)
    }

    class Creator : Parcelable.Creator<Mention> {
        override fun createFromParcel(parcel: Parcel): Mention {
            parcel.readInt()
            return Mention(parcel)
        }

        override fun newArray(i: Int): Array<Mention?> {
            return arrayOfNulls(i)
        }
    }

    constructor(`in`: Parcel) : this() {
        mentionName = `in`.readString()
        mentionOffset = `in`.readInt()
        mentionEnd = `in`.readInt()
        mentionLength = `in`.readInt()
    }
//endregion
}
