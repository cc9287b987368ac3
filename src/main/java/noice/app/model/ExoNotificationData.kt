/*
 * Holds the metadata for one playable item and copies itself into an Android Parcel and back.
 * Other code also uses it to build resized image URLs and to check whether a video can be played.
 * writeToParcel and CREATOR.createFromParcel work by position, so both must handle the fields in
 * the same order. Most nullable fields are written as an int presence flag (0 or 1), followed by
 * the value only when the flag is 1. Equality is based on id and uniqueId, while the hash uses id
 * alone.
 */
package noice.app.model

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID
import noice.app.enums.Priority
import noice.app.modules.onboarding.models.Genre
import unnamed.ImageUtils

/**
 * The default uniqueId joins songUrl with a random UUID, so two instances built from the same
 * songUrl without an explicit uniqueId are never equal. isPlaying, artists and donationUrl are
 * private and are only read here, when the object is written to a Parcel.
 */
data class ExoNotificationData(
    val id: String? = null,
    var songUrl: String,
    var title: String?,
    var subTitle: String?,
    var image: String?,
    var entityType: String?,
    var pageSource: String?,
    var timeElapsed: Long? = 0,
    var duration: Long? = 0,
    private var isPlaying: Boolean = false,
    var priority: Int = Priority.AUTOMATIC.type,
    var uniqueId: String? = songUrl + UUID.randomUUID(),
    val description: String? = "",
    var entitySubType: String? = "",
    var isRadio: Boolean = false,
    var catalogId: String? = "",
    var catalogTitle: String? = null,
    val publishedAt: String? = null,
    private val artists: String? = null,
    private val donationUrl: String? = null,
    val source: String?,
    val clipUrl: String? = null,
    val genres: ArrayList<Genre>? = null,
    var isDownloaded: Boolean? = null,
    var startType: Int? = null,
    val extraData: ExtraData? = null,
    var userId: String? = null,
    var displayAds: Boolean?,
    var contentNumber: Int?,
    var tags: List<TagData>? = null,
    var isPremium: Boolean? = false,
    var hasPurchased: Boolean? = false,
    var isDownloadable: Boolean?,
    val catalogImage: String? = null,
    var videoUrl: String?,
    var isVideoPremium: Boolean?,
    var showVideo: Boolean?,
    var hasVideoAccess: Boolean?,
    val prerollEnabled: Boolean? = false,
    val midrollEnabled: Boolean? = false,
    val isSubscriptionAvailable: Boolean?,
    val totalCuePoints: Int? = 0,
    val displayAdsEnabled: Boolean? = true,
    var exoplayerContentDuration: Long = 0
) : Parcelable {
    // Builds a light instance from display fields only: songUrl is "" and uniqueId is null. Some
    // values differ from the primary defaults: displayAdsEnabled is false rather than true,
    // isSubscriptionAvailable is false, and timeElapsed and duration are null rather than 0.
    constructor(
        id: String?,
        mTitle: String?,
        mSubTitle: String?,
        mImage: String?,
        mtype: String?,
        mSubtype: String?,
    ) : this(
        id,
        songUrl = "",
        title = mTitle,
        subTitle = mSubTitle,
        image = mImage,
        entityType = mtype,
        pageSource = null,
        timeElapsed = null,
        duration = null,
        isPlaying = false,
        priority = Priority.AUTOMATIC.type,
        uniqueId = null,
        description = null,
        entitySubType = mSubtype,
        isRadio = false,
        catalogId = null,
        catalogTitle = null,
        publishedAt = null,
        artists = null,
        donationUrl = null,
        source = null,
        clipUrl = null,
        genres = null,
        isDownloaded = null,
        startType = null,
        extraData = null,
        userId = null,
        displayAds = null,
        contentNumber = null,
        tags = null,
        isPremium = null,
        hasPurchased = null,
        isDownloadable = null,
        catalogImage = null,
        videoUrl = null,
        isVideoPremium = null,
        showVideo = null,
        hasVideoAccess = null,
        prerollEnabled = false,
        midrollEnabled = false,
        isSubscriptionAvailable = false,
        totalCuePoints = null,
        displayAdsEnabled = false,
        exoplayerContentDuration = 0L,
    )

    // Returns true only when videoUrl is non-empty and hasVideoAccess is exactly true. A null
    // hasVideoAccess counts as no access, so videoUrl "v.mp4" with hasVideoAccess null gives
    // false.
    fun hasPlayableVideo(): Boolean {
        return !videoUrl.isNullOrEmpty() && hasVideoAccess == true
    }

    // A null image is passed on as "", and a null result from ImageUtils becomes "", so callers
    // always get a non-null String.
    fun getCompressedImageUrl(): String {
        return ImageUtils.getResizedImageUrl(image ?: "", "compressed") ?: ""
    }

    // Works the same way as getCompressedImageUrl, but asks ImageUtils for the "300x300" size.
    fun get300x300ImageUrl(): String {
        return ImageUtils.getResizedImageUrl(image ?: "", "300x300") ?: ""
    }

    // Replaces the data-class equality, which would compare every field. Two instances with the
    // same id and uniqueId are equal even if their title, playback position or any other field
    // differs.
    override fun equals(other: Any?): Boolean {
        if (other is ExoNotificationData) {
            return other.id == this.id && other.uniqueId == this.uniqueId
        }
        return false
    }

    // Uses only id, which keeps it consistent with equals, because equal instances share an id. A
    // null id hashes to 0 through Kotlin's nullable hashCode.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    // Android looks up this object by the name CREATOR to rebuild instances from a Parcel.
    companion object CREATOR : Parcelable.Creator<ExoNotificationData> {
        override fun createFromParcel(parcel: Parcel): ExoNotificationData {
            // Reads the arguments in exactly the order writeToParcel writes them. A field added or
            // moved on one side shifts every later read. The `!!` on songUrl throws if a null
            // string was stored there. Each "readInt() == 0" check reads a presence flag, and the
            // value that follows is read only when the flag is non-zero.
            return ExoNotificationData(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    // Genres are stored as a presence flag, then a count, then that many
                    // parcelables. The count sizes the list before the elements are read.
                    val size = parcel.readInt()
                    val genres = ArrayList<Genre>(size)
                    for (i in 0 until size) {
                        // Elements are loaded with this class's class loader, and `!!` throws if
                        // any stored element came back null.
                        genres.add(parcel.readParcelable(ExoNotificationData::class.java.classLoader)!!)
                    }
                    genres
                },
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else ExtraData.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else {
                    // Tags follow the same layout as genres: a presence flag, a count, then the
                    // elements. Each element is also loaded with this class's class loader and
                    // must not be null.
                    val size = parcel.readInt()
                    val tags = ArrayList<TagData>(size)
                    for (i in 0 until size) {
                        tags.add(parcel.readParcelable(ExoNotificationData::class.java.classLoader)!!)
                    }
                    tags
                },
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readLong(),
            )
        }

        /**
         * Returns an array of nulls with the requested size, which Android fills when it unparcels
         * arrays of this type.
         */
        override fun newArray(size: Int): Array<ExoNotificationData?> {
            return arrayOfNulls(size)
        }
    }

    // Returns 0, meaning no special contents such as file descriptors are marked.
    override fun describeContents(): Int {
        return 0
    }

    // The write order here defines the Parcel layout that createFromParcel reads back, so every
    // change must be made in both places at the same position.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(songUrl)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(image)
        parcel.writeString(entityType)
        parcel.writeString(pageSource)
        // Presence-flag pattern: timeElapsed 5000 writes 1 and then the Long 5000, while null
        // writes only 0. The reader sees 0 and reads nothing further for this field.
        if (timeElapsed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            timeElapsed?.let { parcel.writeLong(it) }
        }
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            duration?.let { parcel.writeLong(it) }
        }
        // isPlaying is non-null, so it is written as 1 or 0 with no presence flag, and the reader
        // turns it back with "!= 0".
        parcel.writeInt(if (isPlaying) 1 else 0)
        parcel.writeInt(priority)
        parcel.writeString(uniqueId)
        parcel.writeString(description)
        parcel.writeString(entitySubType)
        parcel.writeInt(if (isRadio) 1 else 0)
        parcel.writeString(catalogId)
        parcel.writeString(catalogTitle)
        parcel.writeString(publishedAt)
        parcel.writeString(artists)
        parcel.writeString(donationUrl)
        parcel.writeString(source)
        parcel.writeString(clipUrl)
        // A null list writes only 0. An empty list writes 1 and then a count of 0, so after
        // reading it comes back as an empty list, not null.
        if (genres == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(genres.size)
            for (genre in genres) {
                parcel.writeParcelable(genre, flags)
            }
        }
        if (isDownloaded == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            isDownloaded?.let { parcel.writeInt(if (it) 1 else 0) }
        }
        if (startType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            startType?.let { parcel.writeInt(it) }
        }
        // extraData is written inline through its own writeToParcel rather than writeParcelable,
        // so no class name is stored. The reader must rebuild it directly with ExtraData.CREATOR.
        if (extraData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            extraData.writeToParcel(parcel, flags)
        }
        parcel.writeString(userId)
        if (displayAds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            displayAds?.let { parcel.writeInt(if (it) 1 else 0) }
        }
        if (contentNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            contentNumber?.let { parcel.writeInt(it) }
        }
        // tags is a mutable property, so a local copy is taken to allow the null check to
        // smart-cast it.
        val tags = this.tags
        if (tags == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tags.size)
            for (tag in tags) {
                parcel.writeParcelable(tag, flags)
            }
        }
        if (isPremium == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            isPremium?.let { parcel.writeInt(if (it) 1 else 0) }
        }
        if (hasPurchased == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            hasPurchased?.let { parcel.writeInt(if (it) 1 else 0) }
        }
        if (isDownloadable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            isDownloadable?.let { parcel.writeInt(if (it) 1 else 0) }
        }
        parcel.writeString(catalogImage)
        parcel.writeString(videoUrl)
        if (isVideoPremium == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            isVideoPremium?.let { parcel.writeInt(if (it) 1 else 0) }
        }
        if (showVideo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            showVideo?.let { parcel.writeInt(if (it) 1 else 0) }
        }
        if (hasVideoAccess == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            hasVideoAccess?.let { parcel.writeInt(if (it) 1 else 0) }
        }
        // prerollEnabled, midrollEnabled, totalCuePoints and displayAdsEnabled have defaults but
        // are still nullable types, so each keeps the presence flag.
        if (prerollEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            prerollEnabled?.let { parcel.writeInt(if (it) 1 else 0) }
        }
        if (midrollEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            midrollEnabled?.let { parcel.writeInt(if (it) 1 else 0) }
        }
        if (isSubscriptionAvailable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            isSubscriptionAvailable?.let { parcel.writeInt(if (it) 1 else 0) }
        }
        if (totalCuePoints == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            totalCuePoints?.let { parcel.writeInt(it) }
        }
        if (displayAdsEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            displayAdsEnabled?.let { parcel.writeInt(if (it) 1 else 0) }
        }
        // exoplayerContentDuration is a non-null Long written last with no flag, matching the
        // final readLong in createFromParcel.
        parcel.writeLong(exoplayerContentDuration)
    }

}
