/*
 * Parcelable pair of a content id and a title, both non-null, written and read in that order. No
 * equals is overridden, so two instances compare by reference.
 */
package noice.app.modules.media.model

import android.os.Parcel
import android.os.Parcelable

class QueueDelete (val contentId: String, val contentTitle: String) : Parcelable    {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(contentId)
        out.writeString(contentTitle)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<QueueDelete> = object : Parcelable.Creator<QueueDelete> {
             override fun createFromParcel(parcel: Parcel): QueueDelete {
                // The !! calls throw if the parcel holds a null string at either position.
                // writeToParcel here writes only the two non-null fields.
                return QueueDelete(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<QueueDelete?> {
                return arrayOfNulls(size)
            }
        }
    }
 }
