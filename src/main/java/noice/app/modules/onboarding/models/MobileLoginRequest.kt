/*
 * Mobile-number login request with delivery channels and an optional recaptcha response.
 */
package noice.app.modules.onboarding.models

data class MobileLoginRequest(
    val channels: MutableList<String>,
    val countryCode: String,
    val mobileNumber: String,
    val recaptchaResponse: String?
)
