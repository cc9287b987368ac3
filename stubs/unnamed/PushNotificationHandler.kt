// Stand-in for the engagement SDK's push handler (not served here): its pushes are only logged,
// and the push token is kept in the app's preferences for it.
package unnamed

import android.content.Context
import android.util.Log

class PushNotificationHandler private constructor() {
    fun handleMessage(context: Context, data: Map<String, String>) {
        Log.i("PushNotificationHandler", "engagement push received: ${data.keys}")
    }

    fun saveToken(context: Context, token: String) {
        context.getSharedPreferences("engagement_push", Context.MODE_PRIVATE).edit().putString("token", token).apply()
    }

    companion object {
        private val instance = PushNotificationHandler()

        @JvmStatic
        fun getInstance(): PushNotificationHandler = instance
    }
}
