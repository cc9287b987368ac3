package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.modules.podcast.model.EventPost

/** Local event-table writes that must run off the main thread. */
object DbHelper {
    /** Writes the event back into the local events table (replacing a stored row of the same id). */
    fun updateEvent(eventPost: EventPost) {
        CoroutineScope(Dispatchers.IO).launch {
            BaseApplication.getInstance().appDatabase.eventsDao().insertEvent(eventPost)
        }
    }
}
