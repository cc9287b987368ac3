/*
 * Pairs a flag id and name with a nullable on/off value and moves them through a Parcel in the
 * order id, value, name.
 */
package noice.app.modules.live.model.gift.pubnub

import android.os.Parcel
import android.os.Parcelable

/**
 * Class containing the feature flag attributes
 *
 */
data class FeatureFlag(
              val id: String?,
              val value: Boolean?,
              val name: String?
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<FeatureFlag> {
    /**
     * A flag set to false arrives as marker 1 and value 0, so it stays false rather than becoming
     * null.
     */
    override fun createFromParcel(parcel: Parcel) = FeatureFlag(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString())

    override fun newArray(size: Int) = arrayOfNulls<FeatureFlag>(size)
  }

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(id)
    // The marker must be written before the boolean int, matching the read order in
    // createFromParcel.
    if (value == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(if (value) 1 else 0)
    }
    out.writeString(name)
  }
}
