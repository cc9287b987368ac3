package unnamed

import android.content.Intent
import noice.app.BaseApplication

/**
 * A push notification's open intent (action OPEN_INDEX_ACTION with EVENT_ID, ENTITY_ID ...) is kept
 * as the app's launch intent, which the home screen reads and routes once it is up.
 */
object NotificationIntentHandler {
    fun handle(intent: Intent) {
        BaseApplication.application.setLaunchIntent(Intent(intent))
    }
}
