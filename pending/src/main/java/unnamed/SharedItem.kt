/*
 * A parcelable record of seven nullable strings, written after the parent's data and read back
 * through CREATOR in the same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class SharedItem : ParcelableBase<SharedItem?, Any?> {
    val id: String?
        get() = field
    val name: String?
        get() = field
    val avatarUrl: String?
        get() = field
    val description: String?
        get() = field
    val label: String?
        get() = field
    val link: String?
        get() = field
    val token: String?
        get() = field

    /**
     * Field reads mirror writeToParcel one for one. Adding, removing or reordering a field in only
     * one of the two methods shifts every later value.
     */
    constructor(parcel: Parcel) : super(parcel) {
        id = parcel.readString()
        name = parcel.readString()
        avatarUrl = parcel.readString()
        description = parcel.readString()
        label = parcel.readString()
        link = parcel.readString()
        token = parcel.readString()
    }

    @Override
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The parent's data goes first, matching the super(parcel) call that runs before these
        // fields are read.
        super.writeToParcel(out, flags)
        out.writeString(id)
        out.writeString(name)
        out.writeString(avatarUrl)
        out.writeString(description)
        out.writeString(label)
        out.writeString(link)
        out.writeString(token)
    }

    @Override
    override fun describeContents(): Int {
        // Zero means no special contents, such as file descriptors, are flagged.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SharedItem> = object : Parcelable.Creator<SharedItem> {
            @Override
            override fun createFromParcel(`in`: Parcel): SharedItem {
                return SharedItem(`in`)
            }

            @Override
            override fun newArray(size: Int): Array<SharedItem?> {
                return arrayOfNulls<SharedItem?>(size)
            }
        }
    }
}
