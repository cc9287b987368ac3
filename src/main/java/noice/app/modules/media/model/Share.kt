/*
 * Carries what a share action needs (link, image, text, and optionally a channel, playlist,
 * content, live room or screenshot) and passes it between Android components as a Parcelable.
 * writeToParcel and the parcel constructor must handle fields in the same order, and CREATOR calls
 * that constructor when Android rebuilds the object. exoNotificationData, playlist and liveRoom
 * are each preceded by an int flag, while channel, content and screenShotUri go through
 * writeParcelable. shareId and isSelfCurated are outside the primary constructor, so they are
 * written last and restored in the constructor body.
 */
package noice.app.modules.media.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import noice.app.model.ExoNotificationData
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content

data class Share(
    var deepLink: String? = null,
    var imageUrl: String? = null,
    var text: String? = null,
    var exoNotificationData: ExoNotificationData? = null,
    var channel: Channel? = null,
    var playlist: Playlist? = null,
    var content: Content? = null,
    var liveRoom: LiveRoom? = null,
    var socialMediaType: String? = null,
    var isRadio: Boolean = false,
    var id: String? = null,
    var entityType: String? = null,
    var entitySubType: String? = null,
    var isFromMediaPlayer: Boolean = false,
    var screenShotUri: Uri? = null
) : Parcelable {
    /** The id the server gave this share, and whether a playlist share is the user's own curation. */
    var shareId: String? = null
    var isSelfCurated: Boolean = false

    /**
     * Reads values by position, in the order writeToParcel writes them; changing the order on one
     * side only shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else {
            ExoNotificationData.CREATOR.createFromParcel(parcel)
        },
        parcel.readParcelable(Share::class.java.classLoader),
        if (parcel.readInt() == 0) {
            null
        } else {
            Playlist.CREATOR.createFromParcel(parcel)
        },
        parcel.readParcelable(Share::class.java.classLoader),
        if (parcel.readInt() == 0) {
            null
        } else {
            LiveRoom.CREATOR.createFromParcel(parcel)
        },
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readParcelable(Share::class.java.classLoader)
    ) {
        // Runs after every primary-constructor argument has been read, matching the last two
        // writes in writeToParcel.
        shareId = parcel.readString()
        isSelfCurated = parcel.readInt() != 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deepLink)
        parcel.writeString(imageUrl)
        parcel.writeString(text)
        if (exoNotificationData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            exoNotificationData!!.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(channel, flags)
        if (playlist == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            playlist!!.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(content, flags)

        if (liveRoom == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            liveRoom!!.writeToParcel(parcel, flags)
        }

        parcel.writeString(socialMediaType)
        // Booleans are stored as ints: true is written as 1 and false as 0, and any nonzero value
        // reads back as true.
        parcel.writeInt(if (isRadio) 1 else 0)
        parcel.writeString(id)
        parcel.writeString(entityType)
        parcel.writeString(entitySubType)
        parcel.writeInt(if (isFromMediaPlayer) 1 else 0)
        parcel.writeParcelable(screenShotUri, flags)
        // These go last because the constructor body reads them only after all other fields.
        parcel.writeString(shareId)
        parcel.writeInt(if (isSelfCurated) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Share> {
            override fun createFromParcel(parcel: Parcel) = Share(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Share?>(size)
        }
    }
}
