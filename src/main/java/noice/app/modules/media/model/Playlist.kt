/*
 * Describes a user playlist with its metadata, owner, contents, community meta and a local image
 * Uri, and parcels it for Android. writeToParcel and CREATOR.createFromParcel share one field
 * order, with flag ints before isPublic, playlistContent and meta, so changing either side alone
 * shifts every later read. Image URLs are derived on each access from image through ImageUtils.
 * Although this is a data class, equals and hashCode use only id, so copies with a different title
 * still compare equal.
 */
package noice.app.modules.media.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import noice.app.model.user.User
import noice.app.modules.podcast.model.Content
import unnamed.ImageUtils

data class Playlist(
    val id: String?,
    val createdAt: String?,
    val description: String?,
    val image: String?,
    var title: String?,
    var isPublic: Boolean?,
    val userId: String?,
    val user: User?,
    var playlistContent: List<Content>?,
    val meta: Community?,
    var localImageUri: Uri?
) : Parcelable {

    /**
     * Recomputed on every read. A null image is passed as an empty string and a null result
     * becomes empty, so callers always get a non-null String.
     */
    val compressedImageUrl: String
        get() {
            return ImageUtils.getResizedImageUrl(image ?: "", "compressed").orEmpty()
        }

    val thumbnailUrl: String
        get() {
            return ImageUtils.getResizedImageUrl(image ?: "", "300x300").orEmpty()
        }

    override fun equals(other: Any?): Boolean {
        return if (other is Playlist) {
            // Only id counts, so two playlists whose ids are both null are equal.
            id == other.id
        } else {
            false
        }
    }

    /**
     * Kotlin's hashCode on a null id yields 0, which stays consistent with equals for null ids.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(createdAt)
        out.writeString(description)
        out.writeString(image)
        out.writeString(title)
        // Nullable values are preceded by a flag telling whether they follow
        val isPublic = this.isPublic
        // isPublic takes one or two ints: 0 for null, or 1 followed by 1 for true or 0 for false.
        if (isPublic == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isPublic) 1 else 0)
        }
        out.writeString(userId)
        out.writeParcelable(user, flags)
        val playlistContent = this.playlistContent
        // A list is written as flag 1, its size, then each Content. For example, two items write
        // 1, 2, item, item, while a null list writes only 0.
        if (playlistContent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(playlistContent.size)
            for (content in playlistContent) {
                out.writeParcelable(content, flags)
            }
        }
        // meta is written inline through its own writeToParcel rather than writeParcelable, so the
        // reader must call Community.CREATOR directly instead of readParcelable.
        if (meta == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            meta.writeToParcel(out, flags)
        }
        out.writeParcelable(localImageUri, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Playlist> = object : Parcelable.Creator<Playlist> {
            override fun createFromParcel(parcel: Parcel): Playlist {
                // Reads fields in the order writeToParcel wrote them, consuming a flag int before
                // isPublic, playlistContent and meta.
                return Playlist(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readParcelable(Playlist::class.java.classLoader),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // Reads the size written above, then that many Contents, using Playlist's
                        // class loader.
                        val size = parcel.readInt()
                        val list = ArrayList<Content?>(size)
                        for (i in 0 until size) {
                            list.add(parcel.readParcelable(Playlist::class.java.classLoader))
                        }
                        // readParcelable yields Content?, so the list is cast to List<Content> as
                        // a whole.
                        @Suppress("UNCHECKED_CAST")
                        list as List<Content>
                    },
                    if (parcel.readInt() != 0) Community.CREATOR.createFromParcel(parcel) else null,
                    parcel.readParcelable(Playlist::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<Playlist?> {
                return arrayOfNulls(size)
            }
        }
    }
}
