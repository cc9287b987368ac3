/*
 * Carries the phone number to the OTP destination: toBundle stores it under the key "phone" and
 * fromBundle reads it back.
 */
package noice.app.modules.onboarding.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the OTP destination: the phone number the code goes to. */
data class OtpFragmentArgs(val phone: String) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putString("phone", phone) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OtpFragmentArgs {
            bundle.classLoader = OtpFragmentArgs::class.java.classLoader
            // A missing phone throws IllegalArgumentException from requireNotNull.
            val phone = requireNotNull(bundle.getString("phone")) { "Argument \"phone\" is missing and does not have an android:defaultValue" }
            return OtpFragmentArgs(phone)
        }
    }
}
