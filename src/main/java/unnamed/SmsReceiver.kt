package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Receives the SMS Retriever broadcast and hands the OTP digits of the message to its listener.
 */
class SmsReceiver : BroadcastReceiver() {

    interface Listener {
        fun onOTPReceived(otp: String)
        fun onTimeout()
        fun onError(error: String)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        @Suppress("DEPRECATION")
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        when (status.statusCode) {
            CommonStatusCodes.SUCCESS -> {
                val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE).orEmpty()
                // The code is the first run of four to six digits in the message.
                val otp = Regex("\\b\\d{4,6}\\b").find(message)?.value
                if (otp != null) listener?.onOTPReceived(otp) else listener?.onError(message)
            }
            CommonStatusCodes.TIMEOUT -> listener?.onTimeout()
            else -> listener?.onError(status.statusMessage ?: status.statusCode.toString())
        }
    }
}
