// Stand-in for the reCAPTCHA Enterprise SDK (not served here): its failure type.
package com.google.android.recaptcha

class RecaptchaException(message: String) : Exception(message)
