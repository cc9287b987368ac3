package unnamed

import android.content.Context
import android.os.Bundle
import android.util.Log

/** Receives push payloads handed on by TopicManager (the engagement SDK's messages). */
open class PushMessageListener(val context: Context) {
    open fun onMessageReceived(payload: Bundle) {
        Log.d("PushMessageListener", "push: ${payload.keySet()}")
    }
}
