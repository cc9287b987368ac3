package unnamed

import noice.app.model.ExoNotificationData

/** The in-memory play queue that BaseApplication saves to preferences and syncs to the server. */
object MediaQueue {
    val queue: MutableList<ExoNotificationData> = java.util.Collections.synchronizedList(ArrayList())
}
