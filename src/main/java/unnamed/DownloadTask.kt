package unnamed

/** A download with its request (ExoPlayer's offline Download). */
typealias DownloadTask = com.google.android.exoplayer2.offline.Download
