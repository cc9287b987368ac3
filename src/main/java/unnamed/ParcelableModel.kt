/*
 * Wraps a Bundle of key-value pairs so it can travel through a Parcel. The Builder collects
 * entries by merging other models, either passed in or read from a parcel, and build gives its
 * bundle to a new model. The model writes that bundle out, and CREATOR reads it back. When a
 * parcel held no bundle, lookups return null and the key set is empty.
 */
package unnamed

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class ParcelableModel : Parcelable {
    private val bundle: Bundle?

    class Builder {
        private val bundle = Bundle()

        fun build() = ParcelableModel(this)
        val `object`: Bundle
            get() {
                return bundle
            }

        fun merge(model: ParcelableModel?): Builder {
            // putAll means a later merge overwrites values under keys that already exist; a null
            // model adds nothing.
            model?.let { bundle.putAll(it.bundle) }
            return this
        }

        fun mergeFromParcel(parcel: Parcel): Builder {
            // Expects a ParcelableModel written with writeParcelable; a null entry in the parcel
            // merges nothing.
            return merge(
                parcel.readParcelable(
                    ParcelableModel::class.java.classLoader
                )
            )
        }
    }

    constructor(parcel: Parcel) {
        bundle = parcel.readBundle(ParcelableModel::class.java.classLoader)
    }

    private constructor(builder: Builder) {
        // The model keeps the builder's own Bundle rather than a copy, so merging into the builder
        // after build also changes the model it built.
        bundle = builder.`object`
    }

    fun getValue(key: String): Any? = bundle?.get(key)

    fun getKeys(): Set<String> = bundle?.keySet() ?: emptySet()

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeBundle(bundle)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParcelableModel> {
            override fun createFromParcel(parcel: Parcel) =
                ParcelableModel(parcel)

            override fun newArray(size: Int) =
                kotlin.arrayOfNulls<ParcelableModel?>(size)
        }

    }
}
