package unnamed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.PKeys
import androidx.lifecycle.lifecycleScope
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.utils.PrefUtils

/**
 * The client is fetched asynchronously as soon as the helper is built. Work runs in the activity's
 * lifecycleScope and is cancelled with it.
 */
class ReCaptchaHelper(private val activity: AppCompatActivity) {

    private var client: RecaptchaClient? = null

    data class ReCaptchaResponse(
        val proceed: Boolean,
        val token: String?,
        val displayMessage: String?,
        val errorMessage: String?
    )

    init {
        initialise()
    }

    /**
     * If the client isn't ready, a new fetch is started and the callback waits for its result.
     * Otherwise it answers true at once.
     */
    private fun withClient(callback: CompleteListener<Boolean>) = if (client == null) initialise(callback) else callback.onResult(true)

    /**
     * Verify the user using the ReCaptcha library.
     * @param source The source of the verification, sent along with the logged events.
     * @param phoneNumber The entered login phone number
     * @param completeListener receives the success or failure response
     *
     * Proceed - true if user can proceed after receiving this callback, false if it needs to be
     * sent again.
     *
     * Token - Google ReCaptcha token. Null if there is an error.
     *
     * Display Message - The message we need to display to the user if required. Null means no message
     * to display to the user
     *
     * Error Message - The error message, if any. Not null means yes, an error.
     */
    fun displayCaptcha(source: String, phoneNumber: String, completeListener: CompleteListener<ReCaptchaResponse>) = withClient {
        // True means a client exists.
        if (it) {
            val bundle = Bundle()
            bundle.putString("loginType", "phone")
            bundle.putString("phoneNumber", phoneNumber)
            bundle.putString("networkType", NetworkUtils.getNetworkType(BaseApplication.getContext()))
            bundle.putString("source", source)
            bundle.putString("numberOfAttempts", PrefUtils.getNumberOfAttempts().toString())
            AnalyticsTracker.logEventWithSession("recaptcha_requested", bundle)
            activity.lifecycleScope.launch {
                client?.let { client ->
                    client.execute(RecaptchaAction.LOGIN).onSuccess {
                        // An empty token is a retryable case: proceed is false and a message is
                        // shown to the user.
                        if (it.isNotEmpty()) {
                            logVerificationEvent(phoneNumber, source, "success")
                            completeListener.onResult(
                                ReCaptchaResponse(
                                    true,
                                    it,
                                    null,
                                    null
                                )
                            )
                        } else {
                            val message = activity.getString(R.string.recaptcha_token_not_received)
                            logVerificationEvent(phoneNumber, source, "failure", message)
                            completeListener.onResult(
                                ReCaptchaResponse(
                                    false,
                                    null,
                                    activity.getString(R.string.check_before_verification),
                                    null
                                )
                            )
                        }
                    }.onFailure {
                        // A failed execution still lets the user proceed, with a null token and
                        // the failure text as errorMessage.
                        logVerificationEvent(phoneNumber, source, "failure", it.message)
                        completeListener.onResult(
                            ReCaptchaResponse(
                                true,
                                null,
                                null,
                                it.message.toString()
                            )
                        )
                    }
                }
            }
        } else {
            // If the client can't be created, the user may proceed too, and the message is
            // reported as the error.
            val message = activity.getString(R.string.recaptcha_client_not_initalised)
            logVerificationEvent(phoneNumber, source, "failure", message)
            completeListener.onResult(
                ReCaptchaResponse(
                    true,
                    null,
                    null,
                    message
                )
            )
        }
    }

    /**
     * The call from init passes no callback, so its result only sets client.
     */
    private fun initialise(callback: CompleteListener<Boolean>? = null) {
        activity.lifecycleScope.launch {
            Recaptcha.getClient(
                activity.application,
                PKeys.captcha_site_key.toString()
            ).onSuccess {
                client = it
                callback?.onResult(true)
            }.onFailure {
                // A failure leaves client null, so the next displayCaptcha tries again.
                it.printStackTrace()
                callback?.onResult(false)
            }
        }
    }

    /**
     * Log the reCaptcha response events
     */
    private fun logVerificationEvent(phoneNumber: String, source: String, status: String, exception: String? = null) {
        val bundle = Bundle()
        bundle.putString("loginType", "phone")
        bundle.putString("status", status)
        bundle.putString("phoneNumber", phoneNumber)
        // Null on success events.
        bundle.putString("exception", exception)
        bundle.putString("networkType", NetworkUtils.getNetworkType(BaseApplication.getContext()))
        bundle.putString("source", source)
        bundle.putString("numberOfAttempts", PrefUtils.getNumberOfAttempts().toString())
        AnalyticsTracker.logEventWithSession("recaptcha_response", bundle)
    }
}
