/*
 * Describes a campaign, with its text, web link, optional image, time strings, weight and
 * countdown, and writes it to an Android parcel field by field. The creator reads back the same
 * sequence, so both sides must change together.
 */
package noice.app.modules.live.model.campaign

import android.os.Parcel
import android.os.Parcelable

data class Campaign(
        val title: String?,
        val description: String?,
        val webUrl: String?,
        val id: String?,
        val image: Image?,
        val startTime: String?,
        val endTime: String?,
        val weight: String?,
        var countdown: String?,
        var ended: Boolean?
) : Parcelable {
    override fun describeContents(): Int {return 0}

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(description)
        out.writeString(webUrl)
        out.writeString(id)
        // A leading int marks whether an image follows: 0 means null and nothing more is written,
        // while 1 means the image's two strings follow inline with no class name.
        if (image == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            image.writeToParcel(out, flags)
        }
        out.writeString(startTime)
        out.writeString(endTime)
        out.writeString(weight)
        out.writeString(countdown)
        // The nullable Boolean takes up to two ints: null writes only 0, true writes 1 then 1, and
        // false writes 1 then 0.
        if (ended == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (ended!!) {1} else {0})
        }
    }

    class CampaignCreator : Parcelable.Creator<Campaign> {
        override fun createFromParcel(parcel: Parcel): Campaign =
            Campaign(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {null} else {Image.CREATOR.createFromParcel(parcel)},
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {null} else {parcel.readInt() != 0})

        override fun newArray(size: Int): Array<Campaign?> = arrayOfNulls(size)
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Campaign> = CampaignCreator()
    }
}
