package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.modules.podcast.model.EventPost

/** Keeps event posts that could not be sent in the local events table, for a later retry. */
object EventPostQueue {
    fun queEventPost(eventPost: EventPost) {
        CoroutineScope(Dispatchers.IO).launch {
            BaseApplication.getInstance().appDatabase.eventsDao().insertEvent(eventPost)
        }
    }
}
