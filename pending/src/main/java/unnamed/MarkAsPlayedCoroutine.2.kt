/*
 * Suspends the caller while the processed event post is inserted through the application
 * database's event post DAO.
 */
package unnamed

import noice.app.BaseApplication
import noice.app.modules.podcast.model.EventPost

/**
 * Coroutine for
 * EventPostDao().insertEventPost(processedEventPost)
 */
suspend inline fun markAsPlayed(processedEventPost:EventPost) {
    BaseApplication.getInstance().appDatabase.eventPostDao().insertEventPost(processedEventPost)
}
