// Stand-in for the reCAPTCHA Enterprise SDK (not served here): no client can be created, so
// getClient answers a failure and the app's own fallback (proceed without a token) runs.
package com.google.android.recaptcha

import android.app.Application

object Recaptcha {
    suspend fun getClient(application: Application, siteKey: String, timeout: Long = 10000L): Result<RecaptchaClient> =
        Result.failure(RecaptchaException("reCAPTCHA is not available here"))
}
