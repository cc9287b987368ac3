package noice.app.modules.onboarding.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import noice.app.R

/** Global actions of the mobile login graph (navigation/mobile_login_nav.xml, id loginFragment). */
class LoginFragmentDirections private constructor() {
    companion object {
        fun navigateBack(): NavDirections = ActionOnlyNavDirections(R.id.navigateBack)
    }
}
