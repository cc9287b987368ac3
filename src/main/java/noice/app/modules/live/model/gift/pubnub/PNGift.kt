/*
 * Wraps a GiftMessage with the channel name it arrived on, so the pair can move through a Parcel
 * as one object.
 */
package noice.app.modules.live.model.gift.pubnub

import android.os.Parcel
import android.os.Parcelable

/**
 * Class containing a gift message received on a channel
 *
 */
data class PNGift(
                  val channel: String?,
                  val message: GiftMessage?
) : Parcelable {

  companion object CREATOR : Parcelable.Creator<PNGift> {
    /**
     * Reads the channel first, then a 0/1 marker that decides whether a GiftMessage follows,
     * mirroring writeToParcel.
     */
    override fun createFromParcel(parcel: Parcel) = PNGift(
        parcel.readString(),
        if (parcel.readInt() == 0) null else GiftMessage.createFromParcel(parcel))

    override fun newArray(size: Int) = arrayOfNulls<PNGift>(size)
  }

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(channel)
    // A null message is written as a single 0, with no message fields after it.
    if (message == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      message.writeToParcel(out, flags)
    }
  }

}
