/*
 * Suspending block that inserts the given EventPost through the events DAO of the app database.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import noice.app.BaseApplication
import noice.app.modules.podcast.model.EventPost

class EventPostSender(
    private val post: EventPost,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        BaseApplication.getInstance().getAppDatabase().eventsDao().insertEvent(post)
    }
}
