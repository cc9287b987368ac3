/*
 * Provides the OTP step's actions. navigateBack reuses the login graph's global action instead of
 * declaring its own, so both resolve to R.id.navigateBack.
 */
package noice.app.modules.onboarding.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import noice.app.R

/** Actions of the OTP destination (navigation/mobile_login_nav.xml). */
class OtpFragmentDirections private constructor() {
    companion object {
        fun actionChangeNumber(): NavDirections = ActionOnlyNavDirections(R.id.actionChangeNumber)

        fun navigateBack(): NavDirections = LoginFragmentDirections.navigateBack()
    }
}
