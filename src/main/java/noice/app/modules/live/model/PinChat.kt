/*
 * Represents a pinned chat message as one flat object with the comment, who pinned it and an id.
 * It can be built directly or from the nested PinChatImpl shape. It parcels the fields in the
 * order comment, pinnedBy, id, and createFromParcel reads them back in that same order.
 */
package noice.app.modules.live.model

import android.os.Parcel
import android.os.Parcelable
import noice.app.model.user.User
import noice.app.modules.live.model.message.LiveMessage

data class PinChat(
        var comment: LiveMessage?,
        var pinnedBy: User? = null,
        var id: String? = null
): Parcelable {
    /**
     * Copies the three values through PinChatImpl's getters. A null argument, or one with no
     * details or pinnedComment, gives a PinChat whose fields are all null.
     */
    constructor(comment: PinChatImpl?) : this(
            comment = comment?.comment,
            pinnedBy = comment?.pinnedBy,
            id = comment?.id
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 0/1 marker tells whether a comment follows
        val comment = this.comment
        if (comment == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            comment.writeToParcel(dest, flags)
        }
        dest.writeParcelable(pinnedBy, flags)
        dest.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<PinChat> {

        /**
         * The marker is read first. A 0 leaves comment null without calling LiveMessage's creator;
         * otherwise the creator reads the message before pinnedBy and id are read.
         */
        override fun createFromParcel(source: Parcel): PinChat =
                PinChat(if (source.readInt() == 0) null else LiveMessage.CREATOR.createFromParcel(source),
                        source.readParcelable(PinChat::class.java.classLoader),
                        source.readString()
                )

        override fun newArray(size: Int): Array<PinChat?> = Array(size) { null }
    }
}
