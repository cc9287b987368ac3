/*
 * Builds the SNA step's one action, the fallback to OTP. It carries the phone number as
 * OtpFragmentArgs, so the OTP destination gets the same key it gets from the phone step.
 */
package noice.app.modules.onboarding.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import noice.app.R

/** Actions of the SNA destination (navigation/mobile_login_nav.xml). */
class SnaFragmentDirections private constructor() {

    private data class ActionSnaOtp(val phone: String) : NavDirections {
        override val actionId: Int = R.id.actionSnaOtp
        override val arguments: Bundle
            get() = OtpFragmentArgs(phone).toBundle()
    }

    companion object {
        fun actionSnaOtp(phone: String): NavDirections = ActionSnaOtp(phone)
    }
}
