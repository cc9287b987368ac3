/*
 * Holds a podcast channel's data and carries it between Android components through a hand-written
 * Parcelable implementation. writeToParcel and the Parcel constructor must handle fields in
 * exactly the same order and skip the same two lists, or every later field is read from the wrong
 * slot. Two extra constructors build placeholder instances, one marked as a loader and one
 * entirely empty. Equality and hashing use only id, so channels sharing an id, or both lacking
 * one, count as the same.
 */
package noice.app.modules.podcast.model

import android.os.Parcel
import android.os.Parcelable
import noice.app.model.user.User
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.Playlist
import noice.app.modules.onboarding.models.Genre
import unnamed.ImageUtils

class Channel(
    var id: String?,
    var title: String?,
    val contentCount: Int?,
    var description: String?,
    var type: String?,
    val image: String?,
    val status: String?,
    val createdAt: String?,
    var schedule: String?,
    var meta: Community?,
    var contents: ArrayList<Content>? = ArrayList(),
    val genres: ArrayList<Genre>? = ArrayList(),
    val playlist: Playlist?,
    val data: String? = null,
    val source: String? = null,
    var isLoader: Boolean? = false,
    var loading: Boolean? = false,
    var users: ArrayList<User>? = arrayListOf(),
    var seasons: ArrayList<Season>? = arrayListOf(),
    var artists: ArrayList<String>? = arrayListOf(),
    var displayAds: Boolean?,
    var startingContents: ArrayList<Content>? = ArrayList(),
    var htmlDescription:String?,
    var prerollEnabled: Boolean? = false,
    var midrollEnabled: Boolean? = false,
    var displayAdsEnabled: Boolean? = false,
    var selectedFilter: String? = null
) : Parcelable {


    /**
     * Recomputed from image on every access, so it follows later changes to the source URL.
     */
    val compImage: String?
        get() = ImageUtils.getResizedImageUrl(image, "compressed")

    val smallImage: String?
        get() = ImageUtils.getResizedImageUrl(image, "300x300")

    /**
     * Passes explicit nulls for every list, overriding their empty-list defaults, so a loader's
     * contents, genres, users and so on are null, not empty. Every loader gets the id "loader", so
     * by equals any two loaders compare equal.
     */
    constructor(loader: Boolean) : this(
        "loader", null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, loader, false, null, null, null, null, null, null, false, false, false, null
    )

    /**
     * Like the loader form but with a null id and isLoader false; all lists are null here as well.
     */
    constructor() : this(
        null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, false, false, null, null, null, null, null, null, false, false, false, null
    )

    // contents and startingContents are not parcelled
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Community::class.java.classLoader),
        null,
        parcel.createTypedArrayList(Genre),
        parcel.readParcelable(Playlist::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.createTypedArrayList(User),
        parcel.createTypedArrayList(Season),
        parcel.createStringArrayList(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        null,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString()
    ) {
    }

    /**
     * Only id is compared: two channels with id "a" but different titles are equal, and two
     * channels with null ids are equal too.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Channel) {
            other.id == id
        } else {
            false
        }
    }

    /**
     * Kotlin's hashCode on a null id returns 0, keeping this consistent with equals for id-less
     * channels.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Each write must line up with the read at the same position in the Parcel constructor;
     * contents and startingContents are skipped on both sides.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        // writeValue is used for the nullable Int and Boolean fields so null survives the round
        // trip; the reader recovers it with a safe cast.
        parcel.writeValue(contentCount)
        parcel.writeString(description)
        parcel.writeString(type)
        parcel.writeString(image)
        parcel.writeString(status)
        parcel.writeString(createdAt)
        parcel.writeString(schedule)
        parcel.writeParcelable(meta, flags)
        // A null list is written as a -1 length, which createTypedArrayList reads back as null
        // rather than an empty list.
        parcel.writeTypedList(genres)
        parcel.writeParcelable(playlist, flags)
        parcel.writeString(data)
        parcel.writeString(source)
        parcel.writeValue(isLoader)
        parcel.writeValue(loading)
        parcel.writeTypedList(users)
        parcel.writeTypedList(seasons)
        parcel.writeStringList(artists)
        parcel.writeValue(displayAds)
        // Written straight after displayAds because the reader passes null for startingContents at
        // that position without reading anything.
        parcel.writeString(htmlDescription)
        parcel.writeValue(prerollEnabled)
        parcel.writeValue(midrollEnabled)
        parcel.writeValue(displayAdsEnabled)
        parcel.writeString(selectedFilter)
    }

    /**
     * Zero means the parcelled data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances, which is why the
     * companion object carries that name.
     */
    companion object CREATOR : Parcelable.Creator<Channel> {
        override fun createFromParcel(parcel: Parcel): Channel {
            return Channel(parcel)
        }

        override fun newArray(size: Int): Array<Channel?> {
            return arrayOfNulls(size)
        }
    }


}
