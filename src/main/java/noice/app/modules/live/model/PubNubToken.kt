/*
 * Holds an access token string and an optional expiry number. It parcels them as the string, then
 * a presence marker, then the long value only when an expiry is set.
 */
package noice.app.modules.live.model

import android.os.Parcel
import android.os.Parcelable

data class PubNubToken(
  val accessToken: String? = null,
  val expiresOn: Long? = null
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(accessToken)
    // A leading 0/1 marker tells whether an expiry value follows
    val expiresOn = this.expiresOn
    if (expiresOn == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeLong(expiresOn)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<PubNubToken> {
    override fun createFromParcel(parcel: Parcel): PubNubToken {
      // A 0 marker reads back as a null expiresOn; otherwise the next long is read. So a stored 0L
      // comes back as 0L, not null.
      return PubNubToken(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong()
      )
    }

    override fun newArray(size: Int): Array<PubNubToken?> {
      return arrayOfNulls(size)
    }
  }
}
