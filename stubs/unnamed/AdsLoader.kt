// Stand-in for the ExoPlayer IMA extension's ads loader, under the name and builder the app's
// AdsController uses (the extension isn't served here). An ad service: it plays no ads. An ad-tagged
// source it is started for has its ad tag (the local ad proxy's address) fetched once, then gets an
// ad playback state without ad groups, so the content plays, and the ad event listener hears that all
// ads are completed (as from IMA when an ad break ends); it keeps the settings and listeners it is
// built with and the player it is attached to.
package unnamed

import android.content.Context
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.IOException
import java.net.URL
import java.util.concurrent.Executor
import kotlin.concurrent.thread

/** Ad progress callback of the ads loader. */
interface VideoPlayerCallback {
    fun onAdProgress(adMediaInfo: AdMediaInfo, videoProgressUpdate: VideoProgressUpdate?)
}

class AdsLoader private constructor(val builder: Builder) : com.google.android.exoplayer2.source.ads.AdsLoader {
    var player: Player? = null
        private set

    /** The ad tags fetched, in order. */
    val requestedAdTags = ArrayList<String>()

    fun attachPlayer(player: Player?) {
        this.player = player
    }

    override fun setPlayer(player: Player?) = attachPlayer(player)

    override fun release() {
        player = null
    }

    override fun setSupportedContentTypes(vararg contentTypes: Int) {}

    override fun start(
        adsMediaSource: AdsMediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adViewProvider: AdViewProvider,
        eventListener: com.google.android.exoplayer2.source.ads.AdsLoader.EventListener,
    ) {
        val tag = adTagDataSpec.uri.toString()
        synchronized(requestedAdTags) { requestedAdTags.add(tag) }
        val executor = builder.executor ?: Executor { it.run() }
        thread(name = "ads-loader") {
            try {
                URL(tag).readText()
            } catch (e: IOException) {
            }
            executor.execute {
                eventListener.onAdPlaybackState(AdPlaybackState(adsId))
                builder.adEventListener?.onAdEvent(object : AdEvent {
                    override fun getAd() = null
                    override fun getType() = AdEvent.AdEventType.ALL_ADS_COMPLETED
                    override fun getAdData(): Map<String, String> = emptyMap()
                })
            }
        }
    }

    override fun stop(adsMediaSource: AdsMediaSource, eventListener: com.google.android.exoplayer2.source.ads.AdsLoader.EventListener) {}

    override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) {}

    override fun handlePrepareError(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int, exception: IOException) {}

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
