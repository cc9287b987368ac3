/*
 * A mutable record of id, title, type, screen and source strings plus a playlist flag. It
 * implements Parcelable by hand so it can be put into Android bundles and intents.
 */
package noice.app.modules.indexpages.model

import android.os.Parcel
import android.os.Parcelable

data class LihatSemuaEvent(var id: String?, var title: String?, var type: String?, var screenName: String?, var isPlaylist: Boolean = false, var parrentId: String? = "", var source: String?):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(type)
        parcel.writeString(screenName)
        // The flag is written as 1 or 0. On reading, any nonzero value counts as true.
        parcel.writeInt(if (isPlaylist) 1 else 0)
        parcel.writeString(parrentId)
        parcel.writeString(source)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LihatSemuaEvent> {
        override fun createFromParcel(parcel: Parcel): LihatSemuaEvent {
            return LihatSemuaEvent(parcel)
        }

        override fun newArray(size: Int): Array<LihatSemuaEvent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LihatSemuaEvent> = Creator()
    }

    /**
     * The empty-string default for parrentId is not applied here, so a null written for it reads
     * back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString()) {
    }




}
