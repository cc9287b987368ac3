/*
 * Holds a user's subscription and implements Parcelable by hand, with the nested banner written
 * inline in the same parcel. writeToParcel and the creators must write and read fields in exactly
 * the same order. Each nullable Int, Boolean or banner is preceded by a 1/0 presence marker, while
 * strings are written directly.
 */
package noice.app.modules.coins.model

import android.os.Parcel
import android.os.Parcelable

data class UserSubscription(
    val id: String?,
    val priceId: String?,
    val endTime: String?,
    val status: String?,
    val packageName: String?,
    var isCancelled: Boolean?,
    val expirePeriod: Int?,
    val priceCoin: Int?,
    val banner: SubBanner?

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(priceId)
        out.writeString(endTime)
        out.writeString(status)
        out.writeString(packageName)
        // A present isCancelled takes two ints: marker 1, then 1 for true or 0 for false; null
        // takes the single int 0.
        if (isCancelled == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isCancelled!!) 1 else 0)
        }
        if (expirePeriod == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(expirePeriod)
        }
        if (priceCoin == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(priceCoin)
        }
        // The banner writes its fields straight into this parcel with no length prefix, so the
        // reader must consume exactly what SubBanner writes.
        if (banner == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            banner.writeToParcel(out, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UserSubscription> = UserSubscriptionCreator()

    }

    class UserSubscriptionCreator : Parcelable.Creator<UserSubscription> {
        /**
         * Kotlin evaluates arguments left to right, so each marker readInt runs before its value
         * readInt; for example, ints 1 and 0 give isCancelled false.
         */
        override fun createFromParcel(parcel: Parcel): UserSubscription {
            return UserSubscription(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else SubBanner.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<UserSubscription?> {
            return arrayOfNulls(size)
        }
    }

    data class SubBanner(
        val daysRemaining: Int?,
        val message: String?,
        val title: String?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * daysRemaining uses the same presence marker; the strings need none because
         * Parcel.writeString already records null.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            if (daysRemaining == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(daysRemaining)
            }
            out.writeString(message)
            out.writeString(title)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SubBanner> = SubBannerCreator()

        }

        class SubBannerCreator : Parcelable.Creator<SubBanner> {
            override fun createFromParcel(parcel: Parcel): SubBanner {
                // Reads the marker and then the value in argument order, mirroring writeToParcel.
                return SubBanner(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SubBanner?> {
                return arrayOfNulls(size)
            }
        }
    }
}
