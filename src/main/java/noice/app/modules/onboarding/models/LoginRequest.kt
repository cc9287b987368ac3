/*
 * Login request body built through one of three constructors: one for OTP login, one for an snaId
 * and one for an authToken. Each reads fcmToken and referralUserId from PrefUtils, and deviceId
 * from AppUtils.instance.audience, at build time.
 */
package noice.app.modules.onboarding.models

import noice.app.utils.PrefUtils
import unnamed.AppUtils

data class LoginRequest(
    val authToken: String?,
    val type: String,
    val fcmToken: String?,
    val otp: String?,
    val otpId: String?,
    val deviceId: String?,
    val snaId: String?,
    val referralUserId: String?,
    val appsFlyerId: String?
) {
    /**
     * OTP login, so authToken and snaId stay null.
     */
    constructor(type: String, otp: String?, otpId: String?, appsFlyerId: String?) : this(
        null,
        type,
        PrefUtils.instance.fcmToken(),
        otp,
        otpId,
        AppUtils.instance.audience,
        null,
        PrefUtils.instance.referralUserId(),
        appsFlyerId = appsFlyerId)

    /**
     * snaId login, so authToken, otp and otpId stay null.
     */
    constructor(type: String, snaId: String?, flag: Boolean, appsFlyerId: String?) : this(
        null,
        type,
        PrefUtils.instance.fcmToken(),
        null,
        null,
        AppUtils.instance.audience,
        snaId,
        PrefUtils.instance.referralUserId(),
        appsFlyerId = appsFlyerId)

    /**
     * Token login, so otp, otpId and snaId stay null.
     */
    constructor(authToken: String?, type: String, appsFlyerId: String?) : this(
        authToken,
        type,
        PrefUtils.instance.fcmToken(),
        null,
        null,
        AppUtils.instance.audience,
        null,
        PrefUtils.instance.referralUserId(),
        appsFlyerId = appsFlyerId)
}
