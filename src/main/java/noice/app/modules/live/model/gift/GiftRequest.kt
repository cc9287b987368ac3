/*
 * Holds a gift id, a message id and text, a quantity and two coin balances. It parcels them as
 * three nullable strings followed by three flag-prefixed Ints, and CREATOR reads them back in that
 * order.
 */
package noice.app.modules.live.model.gift

import android.os.Parcel
import android.os.Parcelable

data class GiftRequest(
    val giftId: String? = null,
    val messageId: String? = null,
    val messageText: String? = null,
    val quantity: Int? = 1,
    val atFreeCoinBalance: Int? = null,
    val atCoinBalance: Int? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(giftId)
        dest.writeString(messageId)
        dest.writeString(messageText)
        if (quantity == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(quantity)
        }
        if (atFreeCoinBalance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(atFreeCoinBalance)
        }
        if (atCoinBalance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(atCoinBalance)
        }
    }

    companion object CREATOR : Parcelable.Creator<GiftRequest> {
        /**
         * A zero flag passes null explicitly, so the quantity default of 1 is not used when
         * unparcelling.
         */
        override fun createFromParcel(parcel: Parcel): GiftRequest = GiftRequest(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt()
        )

        override fun newArray(size: Int): Array<GiftRequest?> = arrayOfNulls(size)
    }
}
