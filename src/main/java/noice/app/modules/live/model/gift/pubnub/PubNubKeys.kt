/*
 * Holds a single PubNub cipher key string and parcels it as one string, null included.
 */
package noice.app.modules.live.model.gift.pubnub

import android.os.Parcel
import android.os.Parcelable

/**
 * Class containing information about the pubnub keys
 *
 */
data class PubNubKeys(
              val pubNubCipherKey: String?
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<PubNubKeys> {
    override fun createFromParcel(parcel: Parcel): PubNubKeys = PubNubKeys(parcel.readString())

    override fun newArray(size: Int): Array<PubNubKeys?> = arrayOfNulls<PubNubKeys>(size)
  }

  /**
   * Returns 0 because no file descriptors are written.
   */
  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(pubNubCipherKey)
  }

}
