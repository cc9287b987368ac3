package unnamed

/** A download and its state (ExoPlayer's offline Download: 0 queued, 1 stopped, 2 downloading, 3 completed, 4 failed, 5 removing). */
typealias DownloadState = com.google.android.exoplayer2.offline.Download
