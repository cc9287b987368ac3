/*
 * Models the nested shape Details to PinnedComment and exposes its comment, pinnedBy and id
 * through flat getters that return null when any level is missing. Each nested class parcels
 * itself. PinChatImpl writes a marker, then Details. Details writes a marker with PinnedComment,
 * then the two strings, then a marker with RoomData. PinnedComment writes id, then a marker with
 * comment, then pinnedBy. Every createFromParcel reads in exactly the order its writeToParcel
 * wrote, so both sides must change together.
 */
package noice.app.modules.live.model

import android.os.Parcel
import android.os.Parcelable
import noice.app.model.user.User
import noice.app.modules.live.model.message.LiveMessage

data class PinChatImpl(
        val details: Details? = null
): Parcelable {

    /**
     * This is computed from details on every access, so it reflects later changes to
     * PinnedComment's mutable fields. Nothing is cached.
     */
    val comment: LiveMessage?
        get() = details?.pinnedComment?.comment

    val pinnedBy: User?
        get() = details?.pinnedComment?.pinnedBy

    val id: String?
        get() = details?.pinnedComment?.id

    /**
     * Carries the pinned comment together with a description, title and RoomData. Only
     * pinnedComment feeds the outer getters.
     */
    data class Details(
            val pinnedComment: PinnedComment? = null,
            val description: String? = null,
            val title: String? = null,
            val data: RoomData? = null
    ): Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Nullable nested objects are preceded by a 0/1 presence marker
            val pinnedComment = this.pinnedComment
            if (pinnedComment == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                pinnedComment.writeToParcel(dest, flags)
            }
            dest.writeString(description)
            dest.writeString(title)
            // The RoomData marker comes after the two strings. Reading it earlier would take its
            // int from the string data and misalign the rest of the parcel.
            val data = this.data
            if (data == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                data.writeToParcel(dest, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<Details> {

            /**
             * The RoomData check tests != 0 while the pinnedComment check tests == 0. Both mean
             * the same thing: a 0 marker gives null.
             */
            override fun createFromParcel(source: Parcel): Details =
                    Details(if (source.readInt() == 0) null else PinnedComment.CREATOR.createFromParcel(source),
                            source.readString(),
                            source.readString(),
                            if (source.readInt() != 0) RoomData.CREATOR.createFromParcel(source) else null
                    )

            override fun newArray(size: Int): Array<Details?> = Array(size) { null }
        }
    }

    /**
     * Unlike PinChat, this class writes id first. Its parcel layout does not match PinChat's, even
     * though both hold the same three fields.
     */
    data class PinnedComment(
            var id: String? = null,
            var comment: LiveMessage?,
            var pinnedBy: User? = null
    ): Parcelable {
        /**
         * Builds an all-null instance; a no-argument call is otherwise impossible because comment
         * has no default value.
         */
        constructor() : this(null, null, null)

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            // A leading 0/1 marker tells whether a comment follows
            val comment = this.comment
            if (comment == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                comment.writeToParcel(dest, flags)
            }
            dest.writeParcelable(pinnedBy, flags)
        }

        companion object CREATOR : Parcelable.Creator<PinnedComment> {

            override fun createFromParcel(source: Parcel): PinnedComment =
                    PinnedComment(source.readString(),
                            if (source.readInt() == 0) null else LiveMessage.CREATOR.createFromParcel(source),
                            source.readParcelable(PinnedComment::class.java.classLoader)
                    )

            override fun newArray(size: Int): Array<PinnedComment?> = Array(size) { null }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The outer level writes only the marker and details. A null details leaves a single int 0 in
     * the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 0/1 marker tells whether details follow
        val details = this.details
        if (details == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            details.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<PinChatImpl> {

        override fun createFromParcel(source: Parcel): PinChatImpl =
                PinChatImpl(if (source.readInt() == 0) null else Details.CREATOR.createFromParcel(source)
                )

        override fun newArray(size: Int): Array<PinChatImpl?> = Array(size) { null }
    }
}
