/*
 * Login result; every field is nullable and defaults to null.
 */
package noice.app.modules.onboarding.models

data class LoginResponse(
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val newUser: Boolean? = null,
    val data: Data? = null,
    val referralUserId: String? = null
)
