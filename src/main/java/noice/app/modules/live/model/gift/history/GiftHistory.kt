/*
 * Carries one past gift event (the gift, message text, quantity, sender and timestamps) through
 * Android Parcels. writeToParcel and the CREATOR handle the fields in one fixed order, so any
 * field change must be made in both.
 */
package noice.app.modules.live.model.gift.history

import android.os.Parcel
import android.os.Parcelable
import noice.app.model.user.User
import noice.app.modules.live.model.gift.Gift

/**
 * Class containing information regarding the gift history
 *
 */
data class GiftHistory(
  val gift: Gift?,
  val messageId: String?,
  val messageText: String?,
  val quantity: String?,
  val sender: User?,
  val sentAt: String?,
  val updatedAt: String?
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<GiftHistory> {
    /**
     * Reads in the order writeToParcel writes: a presence int for gift (0 means null), three
     * strings, the sender, then two strings.
     */
    override fun createFromParcel(parcel: Parcel) = GiftHistory(
        if (parcel.readInt() == 0) null else Gift.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable<User>(GiftHistory::class.java.classLoader),
        parcel.readString(),
        parcel.readString())

    override fun newArray(size: Int) = arrayOfNulls<GiftHistory>(size)
  }

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    // A leading 0 or 1 marker lets the reader tell a null gift from one whose fields follow.
    // Without it, Gift's reader would consume the strings that come next.
    if (gift == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      gift.writeToParcel(out, flags)
    }
    out.writeString(messageId)
    out.writeString(messageText)
    out.writeString(quantity)
    // writeParcelable records the class name too, so readParcelable is given a class loader in
    // createFromParcel.
    out.writeParcelable(sender, flags)
    out.writeString(sentAt)
    out.writeString(updatedAt)

  }

}
