/*
 * Builds the NavDirections for the phone number step's three actions. Only the OTP action carries
 * an argument, the phone number, bundled through OtpFragmentArgs so the OTP destination reads it
 * back under the same key.
 */
package noice.app.modules.onboarding.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import noice.app.R

/** Actions of the mobile number destination (navigation/mobile_login_nav.xml). */
class MobileNumberFragmentDirections private constructor() {

    private data class ActionOtp(val phone: String) : NavDirections {
        override val actionId: Int = R.id.actionOtp
        override val arguments: Bundle
            get() = OtpFragmentArgs(phone).toBundle()
    }

    companion object {
        fun actionOtp(phone: String): NavDirections = ActionOtp(phone)

        fun actionSna(): NavDirections = ActionOnlyNavDirections(R.id.actionSna)

        fun actionCountryChooser(): NavDirections = ActionOnlyNavDirections(R.id.actionCountryChooser)
    }
}
