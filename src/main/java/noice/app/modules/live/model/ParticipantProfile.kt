/*
 * Holds a participant's moderation block, type string and user, and turns them into an Android
 * Parcel and back. writeToParcel and createFromParcel must handle the fields in the same order
 * (moderation, type, user), because a Parcel stores no field names. Reordering either side shifts
 * every later read.
 */
package noice.app.modules.live.model

import android.os.Parcel
import android.os.Parcelable
import noice.app.model.user.User
import noice.app.modules.live.model.block.Moderation

data class ParticipantProfile(
  val moderation: Moderation?,
  val type: String?,
  val user: User?
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // A leading 0/1 marker tells whether a moderation block follows
    val moderation = this.moderation
    if (moderation == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      moderation.writeToParcel(parcel, flags)
    }
    parcel.writeString(type)
    parcel.writeParcelable(user, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ParticipantProfile> {
    override fun createFromParcel(parcel: Parcel): ParticipantProfile {
      // The arguments follow the write order. A marker of 0 gives a null moderation; any other
      // value lets Moderation's creator read its block before type and user are read.
      return ParticipantProfile(
        if (parcel.readInt() == 0) null else Moderation.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readParcelable(ParticipantProfile::class.java.classLoader)
      )
    }

    override fun newArray(size: Int): Array<ParticipantProfile?> {
      return arrayOfNulls(size)
    }
  }
}
