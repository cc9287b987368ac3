/*
 * Inserts a played event through the app database's events DAO; a null event returns without
 * writing anything.
 */
package unnamed

import noice.app.BaseApplication
import noice.app.modules.podcast.model.EventPost

suspend fun markAsPlayed(eventPost: EventPost?) {
    BaseApplication.getInstance().appDatabase.eventsDao().insertEvent(eventPost ?: return)
}
