package unnamed

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs a Firebase Analytics event with its parameters (once the analytics client has a context). */
object BundleEventLogger {
    fun logEvent(name: String, params: Bundle) {
        val context = AmplitudeBuilder.instance().context ?: return
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }
}
