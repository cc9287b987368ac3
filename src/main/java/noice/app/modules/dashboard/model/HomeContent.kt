/*
 * HomeContent holds one item's fields, mostly nullable, and can rebuild itself from an Android
 * Parcel. Its resized image URLs come from ImageUtils, and equality and hashing depend on id
 * alone. writeToParcel and CREATOR.createFromParcel form a matched pair: the reader consumes
 * values in exactly the order and shape the writer produced. Nested objects, lists and nullable
 * numbers or booleans carry an extra presence int ahead of their value. Adding, removing or
 * reordering a property therefore means changing the primary constructor, the secondary
 * constructor, the writer and the reader together.
 */
package noice.app.modules.dashboard.model

import android.os.Parcel
import android.os.Parcelable

import noice.app.model.TagData
import noice.app.modules.live.model.RoomData
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.media.model.Community
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content

import unnamed.ImageUtils

/**
 * The position of each primary-constructor parameter matters beyond Kotlin itself:
 * createFromParcel and the secondary constructor both pass arguments positionally in this order.
 * The generated data-class equals and hashCode are replaced below, so copy() results that keep the
 * id still compare equal to the original.
 */
data class HomeContent(
    var id: String?,
    val category: String?,
    val contentType: String?,
    var title: String?,
    var subTitle: String?,
    val url: String?,
    var image: String?,
    val duration: Long? = 0,
    var meta: Community?,
    val scheduledTime: String?,
    val contentSchedule: Schedule?,
    var catalog: Channel? = null,
    val publishedAt: String?,
    val seasonName: String?,
    val status: String?,
    val roomParticipants: List<RoomParticipant>? = ArrayList(),
    var source: String?,
    val content: Content?,
    var color: String?,
    val value: String?,
    var entitySubType: String?,
    val icon: String?,
    val tag: String?,
    val vertical: String?,
    var displayAds: Boolean?,
    val type: String?,
    val isVerified: Boolean?,
    val contentNumber: Int?,
    var tags: List<TagData>? = null,
    var isPremium: Boolean? = false,
    val text: String?,
    val textType: String?,
    val videoId: String?,
    val videoLink: String?,
    var earlyAccessBenefits: String?,
    var earlyAccessDescription: String?,
    var earlyAccessFinishDate: String?,
    val videoUrl: String?,
    val viewType: String?,
    val isVideoPremium: Boolean?,
    val showVideo: Boolean?,
    val hasVideoAccess: Boolean?,
    val prerollEnabled: Boolean?,
    val midrollEnabled: Boolean?,
    val totalCuePoints: Int?,
    val subEntityId: String?,
    val isVideo: Boolean?,
    val displayAdsEnabled: Boolean?,
    val route:Route?,
    var segmentTitle: String?,
    var entityType: String?,
    val userId:String?,
    var isPlaying:Boolean? =  null,
    var isLive : Boolean = false,
    var showLoader:Boolean = false,
    val genres: ArrayList<Genre>? = null,
    var showRecording:Boolean = false,
    var subtype: String? = null,
    val data: RoomData? = null
) : Parcelable {
    /** The cover to show: the compressed form of image. */
    fun resolveImage(): String = getCompressedUrl()

    // A null or empty url falls back to the image property, and a null image becomes "". A null
    // result from ImageUtils becomes "" through orEmpty, so callers always get a non-null String.
    // For example, getCompressedUrl() with image "a.jpg" resizes "a.jpg", while
    // getCompressedUrl("b.jpg") ignores image and resizes "b.jpg".
    fun getCompressedUrl(url: String? = ""): String {
        return if (url.isNullOrEmpty())
            ImageUtils.getResizedImageUrl(image ?: "", "compressed").orEmpty()
        else
            ImageUtils.getResizedImageUrl(url, "compressed").orEmpty()
    }

    // This works like getCompressedUrl, with the same fallback to image and the same "" on a null
    // result, but passes the "300x300" size instead of "compressed".
    fun getThumbnailUrl(url: String? = ""): String {
        return if (url.isNullOrEmpty())
            ImageUtils.getResizedImageUrl(image ?: "", "300x300").orEmpty()
        else
            ImageUtils.getResizedImageUrl(url, "300x300").orEmpty()
    }

    // Only id is compared, so two items whose other fields differ are still equal. Two items that
    // both have a null id are also equal, because null == null.
    override fun equals(other: Any?): Boolean {

        if (other is HomeContent) {
            return other.id == id
        }
        return false
    }

    // This matches equals: items with equal ids hash alike, and every item with a null id hashes
    // to 0.
    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    // There are 56 positional arguments, which fill id through genres; showRecording, subtype and
    // data keep their defaults. roomParticipants is passed null here, which overrides the
    // empty-list default of the primary constructor.
    constructor(id: String) : this(
        id, "", null, "", "", "", "", 0, null, null, null, null, null, null, null, null, null, null,
        "", "", "", "", "", "", null, "", false, null, null, false, "", "", null, null, null, null,
        "", "", "", null, null, null, false, false, null, "", false, false, null, "", "", "", null,
        false, false, null
    )


    // Returning 0 declares that the parcel holds no file descriptors or other special objects.
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by a presence flag; lists then carry their size and each element.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel.writeString accepts null and readString gives null back, so plain strings need no
        // presence flag.
        parcel.writeString(id)
        parcel.writeString(category)
        parcel.writeString(contentType)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(url)
        parcel.writeString(image)
        // duration 0 is written as 1 then 0L and so reads back as 0, not null; only a real null
        // writes the single 0.
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(duration)
        }
        if (meta == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // meta is written inline through its own writeToParcel rather than writeParcelable, so
            // no class name is stored. The reader must therefore call Community.CREATOR directly.
            // Schedule, Route, RoomData and each RoomParticipant follow the same pattern.
            meta?.writeToParcel(parcel, flags)
        }
        parcel.writeString(scheduledTime)
        if (contentSchedule == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            contentSchedule?.writeToParcel(parcel, flags)
        }
        // writeParcelable stores the class name and handles null itself, so catalog needs no
        // presence flag; the reader uses readParcelable with a class loader.
        parcel.writeParcelable(catalog, flags)
        parcel.writeString(publishedAt)
        parcel.writeString(seasonName)
        parcel.writeString(status)

        // The list is written as presence flag, size, then each element inline. An empty list
        // writes 1 then 0 and comes back as an empty list, not null.
        if (roomParticipants == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(roomParticipants.size)
            for (participant in roomParticipants) {
                participant.writeToParcel(parcel, flags)
            }
        }

        parcel.writeString(source)
        parcel.writeParcelable(content, flags)
        parcel.writeString(color)
        parcel.writeString(value)
        parcel.writeString(entitySubType)
        parcel.writeString(icon)
        parcel.writeString(tag)
        parcel.writeString(vertical)
        // A nullable Boolean takes one int when null (0) and two ints otherwise: true writes 1,1
        // and false writes 1,0. The reader turns the second int back into a Boolean with != 0.
        if (displayAds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (displayAds == true) 1 else 0)
        }
        parcel.writeString(type)
        if (isVerified == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isVerified == true) 1 else 0)
        }
        // A nullable Int is written as flag 1 followed by the value, so contentNumber 0 writes 1,0
        // and is not confused with null.
        if (contentNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(contentNumber)
        }

        // tags is a var, so it is copied to a local to allow the smart cast. Each element then
        // goes through writeParcelable and carries its class name, unlike the inline participants.
        val tagList = tags
        if (tagList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tagList.size)
            for (tagData in tagList) {
                parcel.writeParcelable(tagData, flags)
            }
        }

        // isPremium defaults to false but may still be null, so it keeps the two-int Boolean form.
        if (isPremium == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPremium == true) 1 else 0)
        }

        parcel.writeString(text)
        parcel.writeString(textType)
        parcel.writeString(videoId)
        parcel.writeString(videoLink)
        parcel.writeString(earlyAccessBenefits)
        parcel.writeString(earlyAccessDescription)
        parcel.writeString(earlyAccessFinishDate)
        parcel.writeString(videoUrl)
        parcel.writeString(viewType)

        if (isVideoPremium == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isVideoPremium == true) 1 else 0)
        }

        if (showVideo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (showVideo == true) 1 else 0)
        }

        if (hasVideoAccess == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasVideoAccess == true) 1 else 0)
        }

        if (prerollEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (prerollEnabled == true) 1 else 0)
        }

        if (midrollEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (midrollEnabled == true) 1 else 0)
        }

        // totalCuePoints uses the same flag-then-value form as contentNumber.
        if (totalCuePoints == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalCuePoints)
        }

        parcel.writeString(subEntityId)

        if (isVideo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isVideo == true) 1 else 0)
        }

        if (displayAdsEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (displayAdsEnabled == true) 1 else 0)
        }

        // route gets a presence flag because its inline writeToParcel cannot itself record null.
        if (route == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            route?.writeToParcel(parcel, flags)
        }

        parcel.writeString(segmentTitle)
        parcel.writeString(entityType)
        parcel.writeString(userId)
        if (isPlaying == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPlaying == true) 1 else 0)
        }
        // isLive and showLoader are non-null, so each is one int with no flag; the reader reads
        // them with a bare readInt() != 0.
        parcel.writeInt(if (isLive) 1 else 0)
        parcel.writeInt(if (showLoader) 1 else 0)
        // genres follows the tags layout: flag, size, then one writeParcelable per element.
        if (genres == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(genres.size)
            for (genre in genres) {
                parcel.writeParcelable(genre, flags)
            }
        }

        // showRecording, subtype and data are the last three values, and the reader must consume
        // them in this same order.
        parcel.writeInt(if (showRecording) 1 else 0)
        parcel.writeString(subtype)
        // data is written last, and its flag is the final int the reader checks.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data?.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<HomeContent> {
        override fun createFromParcel(parcel: Parcel): HomeContent {
            // Kotlin evaluates arguments left to right, so each expression consumes the parcel in
            // writer order. In a flagged value, the readInt in the condition takes the flag; when
            // it is 0, the value read is skipped, just as the writer wrote nothing more.
            return HomeContent(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else Community.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Schedule.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(HomeContent::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    // The size is read after the presence flag and used as the initial capacity,
                    // and repeat then reads exactly that many inline participants.
                    val size = parcel.readInt()
                    val participants = ArrayList<RoomParticipant>(size)
                    repeat(size) {
                        participants.add(RoomParticipant.CREATOR.createFromParcel(parcel))
                    }
                    participants
                },
                parcel.readString(),
                parcel.readParcelable(HomeContent::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val tagList = ArrayList<TagData>(size)
                    repeat(size) {
                        // The cast assumes each entry was written non-null, which the
                        // List<TagData> element type of tags ensures on the writing side.
                        tagList.add(parcel.readParcelable<TagData>(HomeContent::class.java.classLoader) as TagData)
                    }
                    tagList
                },
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else Route.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val genreList = ArrayList<Genre>(size)
                    repeat(size) {
                        // Genres are read exactly as tags are, using HomeContent's class loader to
                        // resolve each stored class name.
                        genreList.add(parcel.readParcelable<Genre>(HomeContent::class.java.classLoader) as Genre)
                    }
                    genreList
                },
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else RoomData.CREATOR.createFromParcel(parcel),
            )
        }

        /**
         * The Parcelable contract needs this for arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<HomeContent?> {
            return arrayOfNulls(size)
        }
    }

}
