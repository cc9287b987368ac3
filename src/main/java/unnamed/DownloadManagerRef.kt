package unnamed

/** The app's offline download manager: ExoPlayer's DownloadManager. */
typealias DownloadManagerRef = com.google.android.exoplayer2.offline.DownloadManager
