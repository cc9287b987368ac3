/*
 * Describes one gift delivered on a channel (animation, image, quantity, coin price, diamond value
 * and sender) and parcels it field by field. Nested Animation and Image are delegated to their own
 * readers and writers behind a presence marker. toGiftSlide turns the message into a GiftSlide,
 * picks which picture URL to show and passes the message itself as the last argument.
 */
package noice.app.modules.live.model.gift.pubnub

import android.os.Parcel
import android.os.Parcelable
import noice.app.model.user.User
import noice.app.modules.live.model.gift.slide.GiftSlide

/**
 * Class containing information about the gift message received
 *
 */
data class GiftMessage(
  val animation: Animation?,
  val image: Image?,
  val giftId: String?,
  val name: String?,
  val quantity: Int?,
  val priceInCoins: Long?,
  val valueDiamond: Long?,
  val sender: User?
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<GiftMessage> {
    /**
     * Must match writeToParcel: two nested objects each behind a 0/1 marker, two strings, quantity
     * as marker plus int, the two prices as marker plus long, then the sender.
     */
    override fun createFromParcel(parcel: Parcel) = GiftMessage(
        if (parcel.readInt() == 0) null else Animation.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Image.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readParcelable<User>(GiftMessage::class.java.classLoader))

    override fun newArray(size: Int) = arrayOfNulls<GiftMessage>(size)
  }

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    if (animation == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      animation.writeToParcel(out, flags)
    }
    if (image == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      image.writeToParcel(out, flags)
    }
    out.writeString(giftId)
    out.writeString(name)
    if (quantity == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(quantity)
    }
    // priceInCoins and valueDiamond are Longs, so writeLong pairs with readLong here. Writing an
    // int instead would shift every later field.
    if (priceInCoins == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(priceInCoins)
    }
    if (valueDiamond == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(valueDiamond)
    }
    out.writeParcelable(sender, flags)
  }

  /**
   * Class containing the gift image attributes
   *
   */
  data class Image(
                   val url: String?
  ) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Image> {
      /**
       * A null url round-trips through writeString and readString as null.
       */
      override fun createFromParcel(parcel: Parcel) = Image(parcel.readString())

      override fun newArray(size: Int) = arrayOfNulls<Image>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeString(url)
    }
  }

  /**
   * Creates an instance of GiftSlide from a GiftMessage
   *
   * @return a GiftSlide
   */
  fun toGiftSlide(): GiftSlide {
    // animation.url is used only when the animation type is exactly "premium". Any other type, or
    // a null animation, falls back to image.url. The sender fields become null when sender is
    // null.
    return GiftSlide(
        giftId,
        sender?.userName,
        sender?.smallImage,
        sender?.isVerified,
        name,
        if (animation?.type == "premium") animation.url else image?.url,
        quantity.toString(),
        this
    )
  }
}
