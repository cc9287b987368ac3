/*
 * Describes a gift's name, category, price, diamond value, room and campaign, and wraps it in a
 * GiftSelection for the UI. Parcelling writes each field in declaration order. Nullable Ints and
 * the nested Config are preceded by an Int presence flag.
 */
package noice.app.modules.live.model.gift

import android.os.Parcel
import android.os.Parcelable
import unnamed.GiftSelection

data class Gift(
    val categoryName: String?,
    val name: String?,
    val config: Config?,
    val giftId: String?,
    val priceInCoins: Int?,
    val roomId: String?,
    val valueDiamond: Int?,
    val campaignId: String?
) : Parcelable {

    fun toUiModel() = GiftSelection(this)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(categoryName)
        dest.writeString(name)
        if (config == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Config adds its own two flags after this one. For example, a Config with both parts
            // present writes 1, then 1 plus the image, then 1 plus the animation.
            config.writeToParcel(dest, flags)
        }
        dest.writeString(giftId)
        // writeInt cannot encode null, hence the flag. A priceInCoins of 50 is written as 1, 50,
        // and null is written as a single 0.
        if (priceInCoins == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(priceInCoins)
        }
        dest.writeString(roomId)
        if (valueDiamond == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(valueDiamond)
        }
        dest.writeString(campaignId)
    }

    companion object CREATOR : Parcelable.Creator<Gift> {
        /**
         * Reads follow the write order one for one. A new field must go in at the same position in
         * both methods, or every later value shifts.
         */
        override fun createFromParcel(parcel: Parcel): Gift = Gift(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else Config.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<Gift?> = arrayOfNulls(size)
    }
}
