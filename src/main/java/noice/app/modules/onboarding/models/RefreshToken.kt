/*
 * Token refresh request; only refreshToken is required, and the device fields may be null.
 */
package noice.app.modules.onboarding.models

data class RefreshToken(
    val refreshToken: String,
    val fcmToken: String?,
    val deviceId: String?,
    val oldDeviceId: String?,
    val installedTimestamp: String?
)
