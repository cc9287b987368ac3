/*
 * Parcelable login state change that holds the old and new values, plus optional details of the
 * tap that started the login.
 */
package noice.app.modules.onboarding.models

import android.os.Parcel
import android.os.Parcelable

class LoginChangeEvent(
    var previousValue: String? = "",
    var newValue: String? = null,
    // Set by a login started from a tap that should be replayed after login (not parcelled).
    var entityId: String? = null,
    var trigger: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // Writes previousValue then newValue; createFromParcel reads them back in this same
            // order, so the two must stay in step.
            writeString(previousValue)
            writeString(newValue)
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginChangeEvent> = Creator()
    }
    class Creator : Parcelable.Creator<LoginChangeEvent> {
        override fun createFromParcel(parcel: Parcel): LoginChangeEvent {
            // Rebuilds using the defaults for entityId and trigger, so both read null after a
            // round trip.
            return LoginChangeEvent(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<LoginChangeEvent?> {
            return arrayOfNulls(size)
        }
    }
}
