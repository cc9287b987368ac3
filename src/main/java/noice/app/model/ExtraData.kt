/*
 * Carries optional context about a segment, search, tab, entity, screen and section as nullable
 * strings and ints, and makes it passable through an Android Parcel. writeToParcel writes every
 * field in declaration order, while Creator.createFromParcel reads them back in that same order
 * through the constructor's positions. A field added, removed or reordered must therefore change
 * the constructor, the writer and the reader together, or later values are read into the wrong
 * fields.
 */
package noice.app.model

import android.os.Parcel
import android.os.Parcelable

/**
 * segmentPosition defaults to -1 and invertedDbRetryCount to 0 rather than null, so both are
 * written with a presence flag of 1 unless null is passed explicitly.
 */
data class ExtraData (
    val segmentId: String? = null,
    val segmentName: String? = null,
    val segmentPosition: Int? = -1,
    val searchTerm: String? = null,
    var title: String? = null,
    var ranking: Int? = null,
    var source: String? = null,
    var tabName: String? = null,
    var invertedDbRetryCount: Int? = 0,
    var entityId: String? = null,
    var entityTitle: String? = null,
    var entityPosition: Int? = null,
    var entityType: String? = null,
    var entitySubType: String? = null,
    var eventName: String? = null,
    val itemPosition: Int? = null,
    var sourcePage: String? = null,
    val previousScreen: String? = null,
    val segmentSection: String? = null,
    val homeSource: String? = null,
    val sectionPosition: Int? = null
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtraData> = Creator()
    }

    class Creator : Parcelable.Creator<ExtraData> {
        override fun createFromParcel(parcel: Parcel): ExtraData {
            // Each nullable int is read as a flag first: a flag of 1 followed by 5 gives 5, while
            // a flag of 0 gives null and reads no second int, matching the writer.
            return ExtraData(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { i ->
                    if (i != 0) parcel.readInt() else null
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { i ->
                    if (i != 0) parcel.readInt() else null
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { i ->
                    if (i != 0) parcel.readInt() else null
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { i ->
                    if (i != 0) parcel.readInt() else null
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { i ->
                    if (i != 0) parcel.readInt() else null
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { i ->
                    if (i != 0) parcel.readInt() else null
                }
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<ExtraData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable ints are written as a presence flag (0/1) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(segmentId)
        parcel.writeString(segmentName)
        // With the default segmentPosition of -1 this writes 1 and then -1, so -1 comes back as -1
        // after a round trip and not as null.
        segmentPosition?.let {
            parcel.writeInt(1)
            parcel.writeInt(segmentPosition)
        } ?: parcel.writeInt(0)
        parcel.writeString(searchTerm)
        parcel.writeString(title)
        ranking?.let {
            parcel.writeInt(1)
            parcel.writeInt(ranking!!)
        } ?: parcel.writeInt(0)
        parcel.writeString(source)
        parcel.writeString(tabName)
        // A retry count left at its default of 0 is written as the pair 1, 0 and is restored as 0.
        invertedDbRetryCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(invertedDbRetryCount!!)
        } ?: parcel.writeInt(0)
        parcel.writeString(entityId)
        parcel.writeString(entityTitle)
        entityPosition?.let {
            parcel.writeInt(1)
            parcel.writeInt(entityPosition!!)
        } ?: parcel.writeInt(0)
        parcel.writeString(entityType)
        parcel.writeString(entitySubType)
        parcel.writeString(eventName)
        // The itemPosition and sectionPosition blocks write the lambda parameter it, which holds
        // the same non-null value as the field.
        itemPosition?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(sourcePage)
        parcel.writeString(previousScreen)
        parcel.writeString(segmentSection)
        parcel.writeString(homeSource)
        sectionPosition?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }
}
