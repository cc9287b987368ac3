/*
 * Holds a campaign's cover and nudge image URLs and parcels them as two strings, cover first.
 */
package noice.app.modules.live.model.campaign

import android.os.Parcel
import android.os.Parcelable

data class Image(
        val coverUrl: String?,
        val nudgeUrl: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(coverUrl)
        out.writeString(nudgeUrl)
    }

    class ImageCreator : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            // Campaign calls this creator directly after its presence flag, so the field order
            // here must match writeToParcel exactly.
            return Image(parcel.readString(), parcel.readString())
        }
        override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Image> = ImageCreator()
    }
}
