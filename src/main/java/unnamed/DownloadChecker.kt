package unnamed

import android.content.Context
import com.google.android.exoplayer2.offline.DownloadService
import java.io.File
import noice.app.BaseApplication
import noice.app.exoplayer.ExoplayerDownloadService

/**
 * What screens do to downloads besides starting them (the tracker does that): where they are kept,
 * waking the download service, and cancelling one that is queued or running, which removes it.
 */
object DownloadChecker {

    /** The folder that holds the "downloads" cache. */
    val downloadDirectory: File?
        get() = DownloadUtils.getDownloadDirectory()

    fun startDownloadService(ctx: Context) = DownloadUtils.startDownloadService(ctx)

    /** Cancels the download of [contentId] and drops what it fetched. */
    fun cancelDownload(contentId: String) {
        DownloadService.sendRemoveDownload(BaseApplication.application, ExoplayerDownloadService::class.java, contentId, false)
    }

    fun stopDownload(contentId: String) = cancelDownload(contentId)

    /** A tap on a queued or running download: it is cancelled. */
    fun checkAndDownload(contentId: String) = cancelDownload(contentId)
}
