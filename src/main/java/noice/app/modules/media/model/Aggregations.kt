/*
 * Holds nullable counters such as listening time, comments, likes and followers, plus a Long
 * duration, and makes them Parcelable by hand. writeToParcel writes the fields in declaration
 * order, each as a presence flag followed by its value. The Parcel constructor reads them back in
 * that same order, so the two must stay in step. Most fields are @JvmField, so Java code sees them
 * as plain fields, while followees and duration keep accessors.
 */
package noice.app.modules.media.model

import android.os.Parcel
import android.os.Parcelable

data class Aggregations(
    @JvmField var listeningTime: Int? = 0,
    @JvmField var comments: Int? = 0,
    @JvmField var dislikes: Int? = 0,
    @JvmField var followers: Int? = 0,
    var followees: Int? = 0,
    @JvmField var likes: Int? = 0,
    @JvmField var listens: Int? = 0,
    var duration: Long? = 0
) : Parcelable {
    // Each value is preceded by a flag: 0 for null, 1 when a value follows.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readLong()
    )

    /**
     * For example, likes = null and listens = 5 write 0, then 1, 5. The reader then gets null for
     * likes and 5 for listens.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listeningTime?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        comments?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        dislikes?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        followers?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        followees?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        likes?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        listens?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // Duration is the only Long, so it is written with writeLong and must remain last to match
        // the constructor's readLong.
        duration?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Aggregations> {
        override fun createFromParcel(parcel: Parcel): Aggregations {
            return Aggregations(parcel)
        }

        /**
         * The framework fills the returned all-null array itself.
         */
        override fun newArray(size: Int): Array<Aggregations?> {
            return arrayOfNulls(size)
        }
    }

}
