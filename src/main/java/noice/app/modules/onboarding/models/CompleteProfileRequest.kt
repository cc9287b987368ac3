/*
 * Request body carrying a birth date, a user name and an onboarding-complete flag.
 */
package noice.app.modules.onboarding.models

data class CompleteProfileRequest(
    val dob: String,
    val userName: String,
    private val isOnboardingComplete: Boolean
)
