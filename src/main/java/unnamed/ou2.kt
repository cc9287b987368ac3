package unnamed

/** A download and its state (ExoPlayer's offline Download). */
typealias ou2 = com.google.android.exoplayer2.offline.Download
