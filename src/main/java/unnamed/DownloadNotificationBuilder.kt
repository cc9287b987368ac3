package unnamed

import android.app.Notification
import android.content.Context
import androidx.annotation.DrawableRes
import com.google.android.exoplayer2.offline.Download
import noice.app.R
import noice.app.exoplayer.DownloadNotificationData

/**
 * The download notifications, built with ExoPlayer's DownloadNotificationHelper: the ongoing
 * progress one and one per completed or failed download. Tapping them sends NotificationBroadcast
 * an action (pause, play, retry) with the content id, and it opens the app on that content.
 */
class DownloadNotificationBuilder(context: Context) {

    private val helper = DownloadUtils.getDownloadNotificationHelper(context)

    fun buildForegroundNotification(
        context: Context,
        @DrawableRes smallIcon: Int?,
        data: DownloadNotificationData?,
        downloads: List<Download>,
    ): Notification = helper.buildProgressNotification(
        context, smallIcon ?: R.drawable.ic_download,
        DownloadUtils.createPendingIntent("noice.app.PAUSE_DOWNLOAD", true, data?.contentId),
        data?.contentTitle, downloads, 0,
    )

    fun buildCompletedNotification(context: Context, @DrawableRes smallIcon: Int?, data: DownloadNotificationData?, notificationId: Int): Notification =
        helper.buildDownloadCompletedNotification(
            context, smallIcon ?: R.drawable.ic_download,
            DownloadUtils.createPendingIntent("noice.app.PLAY_DOWNLOAD", true, data?.contentId, notificationId),
            data?.contentTitle,
        )

    fun buildFailedNotification(context: Context, @DrawableRes smallIcon: Int?, data: DownloadNotificationData?, notificationId: Int): Notification =
        helper.buildDownloadFailedNotification(
            context, smallIcon ?: R.drawable.ic_download_failed,
            DownloadUtils.createPendingIntent("noice.app.RETRY_DOWNLOAD", true, data?.contentId, notificationId),
            data?.contentTitle,
        )
}
