// Stand-in for the reCAPTCHA Enterprise SDK (not served here): the client interface only.
package com.google.android.recaptcha

interface RecaptchaClient {
    suspend fun execute(recaptchaAction: RecaptchaAction, timeout: Long = 10000L): Result<String>
}
