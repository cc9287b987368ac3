// Stand-in for the ExoPlayer IMA extension's ads loader, under the name and builder the app's
// AdsController uses (the extension isn't served here). An ad service: it requests and plays no ads;
// it keeps the settings and listeners it is built with and the player it is attached to.
package unnamed

import android.content.Context
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.android.exoplayer2.Player
import java.util.concurrent.Executor

/** Ad progress callback of the ads loader. */
interface VideoPlayerCallback {
    fun onAdProgress(adMediaInfo: AdMediaInfo, videoProgressUpdate: VideoProgressUpdate?)
}

class AdsLoader private constructor(val builder: Builder) {
    var player: Player? = null
        private set

    fun attachPlayer(player: Player?) {
        this.player = player
    }

    fun release() {
        player = null
    }

    class Builder(val context: Context) {
        var adErrorListener: AdErrorEvent.AdErrorListener? = null
        var adEventListener: AdEvent.AdEventListener? = null
        var settings: ImaSdkSettings? = null
        var playerCallback: VideoPlayerCallback? = null
        var executor: Executor? = null
        var companionSlots: List<CompanionAdSlot> = emptyList()
        var adLoadTimeoutMs = 0
        var vastLoadTimeoutMs = 0
        var mediaLoadTimeoutMs = 0
        var continuousPlayback = false

        fun withAdErrorListener(listener: AdErrorEvent.AdErrorListener) = apply { adErrorListener = listener }
        fun withAdEventListener(listener: AdEvent.AdEventListener) = apply { adEventListener = listener }
        fun withSettings(settings: ImaSdkSettings) = apply { this.settings = settings }
        fun withPlayerCallback(callback: VideoPlayerCallback) = apply { playerCallback = callback }
        fun withExecutor(executor: Executor) = apply { this.executor = executor }
        fun withCompanionSlots(slots: List<CompanionAdSlot>) = apply { companionSlots = slots }
        fun withAdLoadTimeout(ms: Int) = apply { adLoadTimeoutMs = ms }
        fun withVastLoadTimeout(ms: Int) = apply { vastLoadTimeoutMs = ms }
        fun withMediaLoadTimeout(ms: Int) = apply { mediaLoadTimeoutMs = ms }
        fun withContinuousPlayback(enabled: Boolean) = apply { continuousPlayback = enabled }
        fun build() = AdsLoader(this)
    }
}
