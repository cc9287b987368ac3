/*
 * Onboarding completion payload; every field is optional and defaults to null.
 */
package noice.app.modules.onboarding.models

data class OnBoardingComplete(
    val isOnboardingComplete: Boolean? = null,
    val fcmToken: String? = null,
    val onboardingJourney: String? = null
)
