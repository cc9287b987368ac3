package unnamed

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy

/** How clip media loads retry on errors: ExoPlayer's default policy (retries, then fails the load). */
class LoadPolicy : DefaultLoadErrorHandlingPolicy()
