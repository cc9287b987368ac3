/*
 * OTP response: an id plus optional Sna details, whose fields all default to null.
 */
package noice.app.modules.onboarding.models

data class OtpResponse(
    val id: String,
    val sna: Sna? = null
) {
    data class Sna(
        val correlationId: String? = null,
        val evurl: String? = null,
        val referenceId: String? = null
    )
}
