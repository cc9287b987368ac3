/*
 * Holds the playback settings of a gift animation and flattens them to a Parcel. Each nullable
 * primitive is written as a presence int followed by its value.
 */
package noice.app.modules.live.model.gift.pubnub

import android.os.Parcel
import android.os.Parcelable

/**
 * Class containing information regarding the gift animation
 *
 */
data class Animation(
  val audioEnabled: Boolean?,
  val audioUrl: String?,
  val duration: Int?,
  val type: String?,
  val url: String?
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<Animation> {
    /**
     * Each nullable primitive takes two ints when present and one when null. For example,
     * audioEnabled true is written as 1,1, false as 1,0 and null as 0, so the marker must be read
     * before the value.
     */
    override fun createFromParcel(parcel: Parcel) = Animation(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString())

    override fun newArray(size: Int) = arrayOfNulls<Animation>(size)
  }

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    if (audioEnabled == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(if (audioEnabled) 1 else 0)
    }
    out.writeString(audioUrl)
    // duration follows the same scheme: a duration of 3000 is written as 1 then 3000, and null as
    // a single 0.
    if (duration == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(duration)
    }
    out.writeString(type)
    out.writeString(url)
  }

}
