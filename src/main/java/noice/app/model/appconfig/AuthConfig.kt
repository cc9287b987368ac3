/*
 * Holds two nullable settings, jwt_expiry_time and enter_as_guest, neither with a default.
 */
package noice.app.model.appconfig

data class AuthConfig(
    val jwt_expiry_time: Int?,
    val enter_as_guest: Boolean?
)
