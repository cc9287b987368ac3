package unnamed

/** A view that hands ExoPlayer's ad loader its ad container and overlay views. */
typealias AdOverlayProvider = com.google.android.exoplayer2.ui.AdViewProvider
