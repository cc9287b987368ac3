/*
 * Models one search hit that may carry a genre, content, user, playlist, catalog or livestream, or
 * act as a loader placeholder. writeToParcel and the Parcel constructor must write and read fields
 * in the same order, because Parcel reads are positional.
 */
package noice.app.modules.search.model

import android.os.Parcel
import android.os.Parcelable
import noice.app.model.user.User
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.media.model.Playlist
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content

data class SearchResult(
    val id: String?,
    val entityType: String?,
    val genre: Genre?,
    val content: Content?,
    val user: User?,
    val playlist: Playlist?,
    val catalog: Channel?,
    val livestream: LiveRoom?,
    val isLoader: Boolean
) : Parcelable {
    /**
     * Reads fields in write order. Playlist and livestream are each preceded by an int flag: 0
     * yields null and consumes nothing more, and any other value decodes the object through its
     * CREATOR.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(SearchResult::class.java.classLoader),
        parcel.readParcelable(SearchResult::class.java.classLoader),
        parcel.readParcelable(SearchResult::class.java.classLoader),
        parcel.readInt().let { if (it == 0) null else Playlist.CREATOR.createFromParcel(parcel) },
        parcel.readParcelable(SearchResult::class.java.classLoader),
        parcel.readInt().let { if (it == 0) null else LiveRoom.CREATOR.createFromParcel(parcel) },
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(entityType)
        parcel.writeParcelable(genre, flags)
        parcel.writeParcelable(content, flags)
        parcel.writeParcelable(user, flags)
        // Writes a presence flag instead of using writeParcelable, so the reader can call
        // Playlist.CREATOR directly. For example, a null playlist writes only 0.
        if (playlist == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            playlist.writeToParcel(parcel, flags)
        }

        parcel.writeParcelable(catalog, flags)
        if (livestream == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            livestream.writeToParcel(parcel, flags)
        }
        // The Boolean is stored as an int and read back as true when it is nonzero.
        parcel.writeInt(if (isLoader) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SearchResult> {
        override fun createFromParcel(parcel: Parcel): SearchResult =
            SearchResult(parcel)

        override fun newArray(size: Int): Array<SearchResult?> =
            arrayOfNulls(size)

    }

    /**
     * Builds an entry whose only set field is isLoader; all entity fields are null.
     */
    constructor(isLoader: Boolean) : this(
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        isLoader
    )
}
