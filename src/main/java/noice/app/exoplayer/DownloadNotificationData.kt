/*
 * Immutable holder of four strings, any of which may be null.
 */
package noice.app.exoplayer

data class DownloadNotificationData(
        val contentId: String?,
        val catalogTitle: String?,
        val contentTitle: String?,
        val source: String?,
)
