/*
 * Holds one catalog item as nullable mutable properties filled from server data. The class body
 * adds UI-only flags and derived getters for the owning channel, premium state, elapsed time and
 * resized image URLs. Instances cross component boundaries as Parcelable: writeToParcel writes a
 * fixed subset of the constructor properties in one order, and createFromParcel reads them back in
 * that same order, so the two must change together.
 */
package noice.app.modules.podcast.model

import android.os.Parcel
import android.os.Parcelable
import noice.app.model.TagData
import noice.app.model.user.User
import noice.app.modules.dashboard.model.Schedule
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.Playlist
import noice.app.modules.onboarding.models.Genre
import unnamed.ImageUtils

/**
 * One playable item of a catalog (episode, audio-book chapter, radio show). Stored in the
 * downloads table field by field (DownloadsDao_Impl reads and writes the columns by name; the
 * `is*` flags keep their getIs and setIs accessors there). The 44 leading arguments are
 * positional for MediaContentMapper; the ad and video flags come by name. Contents compare by id.
 */
class Content(
    var catalogId: String? = null,
    var catalogType: String? = null,
    var createdAt: String? = null,
    var description: String? = null,
    var duration: Long? = null,
    var id: String? = null,
    var image: String? = null,
    @get:JvmName("getIsActive") @set:JvmName("setIsActive")
    var isActive: Boolean? = null,
    var meta: Community? = null,
    var catalog: Channel? = null,
    var users: ArrayList<User>? = null,
    var genres: ArrayList<Genre>? = null,
    var catalogMeta: Community? = null,
    var contentSchedule: Schedule? = null,
    var status: String? = null,
    var publishedAt: String? = null,
    var scheduledTime: String? = null,
    var seasonName: String? = null,
    var category: String? = null,
    var title: String? = null,
    var hosts: ArrayList<User>? = null,
    var source: String? = null,
    var subTitle: String? = null,
    var url: String? = null,
    var catalogTitle: String? = null,
    var contentNumber: Int? = null,
    var tags: List<TagData>? = null,
    var htmlDescription: String? = null,
    var entityType: String? = null,
    var price: Int? = null,
    @get:JvmName("getIsPremium") @set:JvmName("setIsPremium")
    var isPremium: Boolean? = null,
    var hasPurchased: Boolean? = null,
    @get:JvmName("getIsDownloadable") @set:JvmName("setIsDownloadable")
    var isDownloadable: Boolean? = null,
    var earlyAccessBenefits: String? = null,
    var earlyAccessDescription: String? = null,
    var earlyAccessFinishDate: String? = null,
    var playlist: Playlist? = null,
    var videoUrl: String? = null,
    var clipUrl: String? = null,
    var originalImageUrl: String? = null,
    var downloadTime: Long? = null,
    var isPlaying: Boolean = false,
    var downloadState: Int? = null,
    var uniqueId: String? = null,
    var entitySubType: String? = null,
    var displayAds: Boolean? = null,
    @get:JvmName("getIsVideoPremium") @set:JvmName("setIsVideoPremium")
    var isVideoPremium: Boolean? = null,
    var showVideo: Boolean? = null,
    var hasVideoAccess: Boolean? = null,
    var prerollEnabled: Boolean? = null,
    var midrollEnabled: Boolean? = null,
    var displayAdsEnabled: Boolean? = null,
    @get:JvmName("getIsSubscriptionAvailable") @set:JvmName("setIsSubscriptionAvailable")
    var isSubscriptionAvailable: Boolean? = null,
    var type: String? = null,
    var vertical: String? = null,
    var catalogSource: String? = null,
    var commentsDisabled: Boolean? = null,
    var isRestricted: Boolean? = null,
    var isPlaylistDisabled: Boolean? = null,
    var isCommentRestricted: Boolean? = null,
    var isLocked: Boolean? = null
) : Parcelable {

    /** Placeholder holding only an id (downloads rows, containment checks). */
    constructor(id: String?) : this(catalogId = null, id = id)

    /** The catalog (podcast, audio book, radio channel) this item belongs to. */
    val channel: Channel?
        get() = catalog

    /** UI state, never sent or stored. */
    var isLoading: Boolean = false
    // Body properties sit outside the constructor, equals and the parcel, so after
    // createFromParcel they hold these defaults.
    var showLoader: Boolean = false
    var downloadProgress: Int = 0
    var isDownloaded: Boolean? = null

    /** Premium content the user has not bought yet. */
    val isPremiumUnpurchased: Boolean
        get() = isPremium == true && hasPurchased != true

    // Null when meta is null.
    val timeElapsed: Long?
        get() = meta?.timeElapsed

    // Both derive from image on every read through ImageUtils.getResizedImageUrl, with the size
    // key passed as a string; nothing is cached.
    val compressedImageUrl: String?
        get() = ImageUtils.getResizedImageUrl(image, "compressed")

    val image300Url: String?
        get() = ImageUtils.getResizedImageUrl(image, "300x300")

    // A second name for compressedImageUrl, whose getter already compiles to
    // getCompressedImageUrl.
    fun getCompressedUrl(): String? = compressedImageUrl

    // For example, two objects with id "a" but different titles are equal, and two with null ids
    // are equal as well.
    override fun equals(other: Any?): Boolean = other is Content && other.id == id

    // Matches equals: the same id gives the same hash, and a null id hashes to 0.
    override fun hashCode(): Int = id?.hashCode() ?: 0

    // Writes 38 properties, and each write needs a read at the same position in createFromParcel,
    // because a parcel holds no field names. Properties not written, such as tags, playlist,
    // hosts, downloadState or isLocked, come back as their constructor defaults.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(catalogId)
        parcel.writeString(catalogType)
        parcel.writeString(createdAt)
        parcel.writeString(description)
        // writeValue tags the type and keeps null, so a missing duration reads back as null rather
        // than 0.
        parcel.writeValue(duration)
        parcel.writeString(id)
        parcel.writeString(image)
        parcel.writeValue(isActive)
        // writeParcelable records the class name before the data and accepts null.
        parcel.writeParcelable(meta, flags)
        parcel.writeParcelable(catalog, flags)
        // A null list is written as -1, which createTypedArrayList turns back into null.
        parcel.writeTypedList(users)
        parcel.writeTypedList(genres)
        parcel.writeString(status)
        parcel.writeString(publishedAt)
        parcel.writeString(title)
        parcel.writeString(source)
        parcel.writeString(url)
        parcel.writeString(catalogTitle)
        parcel.writeValue(contentNumber)
        parcel.writeString(htmlDescription)
        parcel.writeString(entityType)
        parcel.writeValue(price)
        parcel.writeValue(isPremium)
        parcel.writeValue(hasPurchased)
        parcel.writeValue(isDownloadable)
        parcel.writeString(earlyAccessBenefits)
        parcel.writeString(earlyAccessDescription)
        parcel.writeString(earlyAccessFinishDate)
        parcel.writeString(videoUrl)
        parcel.writeString(entitySubType)
        parcel.writeValue(displayAds)
        parcel.writeValue(isVideoPremium)
        parcel.writeValue(showVideo)
        parcel.writeValue(hasVideoAccess)
        parcel.writeValue(prerollEnabled)
        parcel.writeValue(midrollEnabled)
        parcel.writeValue(displayAdsEnabled)
        parcel.writeValue(isSubscriptionAvailable)
    }

    // Returns 0 because the parcel carries no file descriptors.
    override fun describeContents(): Int = 0

    // Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that Android
    // looks up to rebuild a parcelled Content.
    companion object CREATOR : Parcelable.Creator<Content> {
        override fun createFromParcel(parcel: Parcel): Content {
            // Used by every readValue below. The as? casts give null when a null was written.
            val loader = Content::class.java.classLoader
            return Content(
                catalogId = parcel.readString(),
                catalogType = parcel.readString(),
                createdAt = parcel.readString(),
                description = parcel.readString(),
                duration = parcel.readValue(loader) as? Long,
                id = parcel.readString(),
                image = parcel.readString(),
                isActive = parcel.readValue(loader) as? Boolean,
                meta = parcel.readParcelable(Community::class.java.classLoader),
                catalog = parcel.readParcelable(Channel::class.java.classLoader),
                users = parcel.createTypedArrayList(User),
                genres = parcel.createTypedArrayList(Genre),
                status = parcel.readString(),
                publishedAt = parcel.readString(),
                title = parcel.readString(),
                source = parcel.readString(),
                url = parcel.readString(),
                catalogTitle = parcel.readString(),
                contentNumber = parcel.readValue(loader) as? Int,
                htmlDescription = parcel.readString(),
                entityType = parcel.readString(),
                price = parcel.readValue(loader) as? Int,
                isPremium = parcel.readValue(loader) as? Boolean,
                hasPurchased = parcel.readValue(loader) as? Boolean,
                isDownloadable = parcel.readValue(loader) as? Boolean,
                earlyAccessBenefits = parcel.readString(),
                earlyAccessDescription = parcel.readString(),
                earlyAccessFinishDate = parcel.readString(),
                videoUrl = parcel.readString(),
                entitySubType = parcel.readString(),
                displayAds = parcel.readValue(loader) as? Boolean,
                isVideoPremium = parcel.readValue(loader) as? Boolean,
                showVideo = parcel.readValue(loader) as? Boolean,
                hasVideoAccess = parcel.readValue(loader) as? Boolean,
                prerollEnabled = parcel.readValue(loader) as? Boolean,
                midrollEnabled = parcel.readValue(loader) as? Boolean,
                displayAdsEnabled = parcel.readValue(loader) as? Boolean,
                isSubscriptionAvailable = parcel.readValue(loader) as? Boolean
            )
        }

        /**
         * Returns an array of nulls for the framework to fill when it unparcels arrays of Content.
         */
        override fun newArray(size: Int): Array<Content?> = arrayOfNulls(size)
    }
}
