/*
 * Runs media downloads as a foreground service and keeps the user informed through notifications.
 * Each progress refresh passes the download list to the app's tracker and builds the foreground
 * notification from JSON data stored in the request of the first active download. A listener on
 * the application's shared download manager posts a separate notification whenever a download
 * completes or fails. Removing the app's task pauses every download and stops the service.
 */
package noice.app.exoplayer

import android.app.Notification
import android.content.Context
import android.content.Intent
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.gson.Gson
import noice.app.BaseApplication
import noice.app.R
import com.google.android.exoplayer2.offline.DownloadManager
import unnamed.DownloadNotificationBuilder
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.util.NotificationUtil
import unnamed.DownloadUtils
import com.google.android.exoplayer2.scheduler.Requirements
import com.google.android.exoplayer2.util.Util

/**
 * Arguments are foreground notification id 1, a refresh interval of 1000 ms, the channel id, the
 * channel name resource and 0 for no channel description.
 */
class ExoplayerDownloadService : DownloadService(
  1,
  1000L,
  "download_channel",
  R.string.exo_download_notification_channel_name,
  0
) {

  companion object {}

  override fun getDownloadManager(): DownloadManager {
    val application = (application) as BaseApplication
    val manager = application.getDownloadManager()
    val context = this
    val builder = DownloadNotificationBuilder(context)
    // Listener ids start at 2, so completion and failure notifications never replace foreground
    // notification 1. Each call attaches one more listener to the shared manager.
    manager.addListener(NotificationListener(context, builder, 2))
    return manager
  }

  override fun getScheduler(): PlatformScheduler {
    // Job id 1 lets the platform scheduler restart the service once download requirements are met
    // again.
    return PlatformScheduler(this, 1)
  }

  override fun onTaskRemoved(rootIntent: Intent) {
    (application as BaseApplication).getDownloadManager().pauseDownloads()
    stopSelf()
  }

  override fun getForegroundNotification(downloads: List<Download>, mask: Int): Notification {
    // The tracker is told about progress on every foreground refresh, about once per 1000 ms while
    // downloads run.
    BaseApplication.application.getTrackerInstance().notifyProgressChanged(downloads)
    val context = this
    val notificationData = findNotificationData(downloads)
    return DownloadNotificationBuilder(context).buildForegroundNotification(context, null, notificationData, downloads)
  }

  // Reads the notification data stored in the request of the first download in progress (state 2).
  fun findNotificationData(list: List<Download>): DownloadNotificationData? {
    val download = list.find { it.state == Download.STATE_DOWNLOADING }
    val data = download?.request?.data
    // The request's raw bytes are decoded as UTF-8 and then parsed as JSON. The result is null
    // when nothing is downloading or the request carries no data.
    val notificationData = if (download != null) data?.let { Util.fromUtf8Bytes(it) } else null
    return notificationData?.let { Gson().fromJson(it, DownloadNotificationData::class.java) }
  }

  inner class NotificationListener(context: Context, notificationHelper: DownloadNotificationBuilder, firstNotificationId: Int) : DownloadManager.Listener {
    private val appContext: Context
    private var notificationId: Int
    private val notificationHelper: DownloadNotificationBuilder

    override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, exc: Exception?) {
      val notificationData = DownloadUtils.getDownloadNotificationData(download)
      // The id is taken and advanced on every event, including ones that post nothing. For
      // example, a queued event uses id 2 and the following completion gets 3. Each posted
      // notification therefore keeps its own slot.
      val notificationId = this.notificationId
      this.notificationId = notificationId + 1
      // Other states post nothing
      val ifSuccess = when (download.state) {
        Download.STATE_COMPLETED -> this.notificationHelper.buildCompletedNotification(this@ExoplayerDownloadService, null, notificationData, notificationId)
        Download.STATE_FAILED -> this.notificationHelper.buildFailedNotification(this@ExoplayerDownloadService, R.drawable.ic_download_failed, notificationData, notificationId)
        else -> return
      }
      NotificationUtil.setNotification(this.appContext, notificationId, ifSuccess)
    }

    init {
      // Only the application context is kept, and it is used solely to post notifications.
      this.appContext = context.getApplicationContext()
      this.notificationHelper = notificationHelper
      this.notificationId = firstNotificationId
    }


    /**
     * This and the following overrides only defer to the default listener behaviour.
     */
    override fun onDownloadsPausedChanged(downloadManager: DownloadManager, flag: Boolean) {
      super.onDownloadsPausedChanged(downloadManager, flag)
    }

    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
      super.onDownloadRemoved(downloadManager, download)
    }

    override fun onInitialized(downloadManager: DownloadManager) {
      super.onInitialized(downloadManager)
    }

    override fun onRequirementsStateChanged(
      downloadManager: DownloadManager,
      requirements: Requirements,
      notMetRequirements: Int
    ) {
      super.onRequirementsStateChanged(downloadManager, requirements, notMetRequirements)
    }

    override fun onIdle(downloadManager: DownloadManager) {
      super.onIdle(downloadManager)
    }

    override fun onWaitingForRequirementsChanged(downloadManager: DownloadManager, flag: Boolean) {
      super.onWaitingForRequirementsChanged(downloadManager, flag)
    }
  }
}
