package unnamed

import android.content.Context

/** Hands the device's push token to the push handler once per token. */
class FcmTokenManager private constructor() {
    private var registeredToken: String? = null

    fun registerToken(context: Context, token: String) {
        if (token.isEmpty() || token == registeredToken) return
        registeredToken = token
        PushNotificationHandler.getInstance().saveToken(context, token)
    }

    companion object {
        private val instance = FcmTokenManager()

        @JvmStatic
        fun getInstance(): FcmTokenManager = instance
    }
}
