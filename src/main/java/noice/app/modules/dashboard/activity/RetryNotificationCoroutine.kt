package noice.app.modules.dashboard.activity

import noice.app.BaseApplication
import noice.app.modules.podcast.model.Content

/**
 * Coroutine helper to retry download notification
 * Fetches content and passes it to the download tracker with the notification retry source
 */
suspend fun retryNotification(contentId: String) {
    val content = BaseApplication.application.appDatabase.contentDao().getContentById(contentId)
    // Unknown content ids are ignored and no download is started.
    if (content != null) {
        // The source tag "Notification_Retry" marks this download as started from a notification
        // retry.
        BaseApplication.application.getTrackerInstance().startDownload(null, content, "Notification_Retry")
    }
}
