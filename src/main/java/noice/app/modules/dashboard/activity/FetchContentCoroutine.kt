package noice.app.modules.dashboard.activity

import noice.app.BaseApplication
import noice.app.modules.podcast.model.Content

/**
 * Coroutine helper to fetch content from database
 */
suspend fun fetchContent(contentId: String): Content? {
    // Returns null when no content has this id.
    return BaseApplication.application.appDatabase.contentDao().getContentById(contentId)
}
