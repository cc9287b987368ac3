package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import noice.app.modules.podcast.model.EventPost

/** Keeps an event that could not be sent now in the local database; the event worker sends it later. */
fun NetworkUtils.postEventOffline(post: EventPost) {
    CoroutineScope(Dispatchers.IO).launch(block = EventPostSender(post))
}
