/*
 * Runs ad playback through the IMA SDK for an ExoPlayer-based player. It decides per track whether
 * to request ads, using per-content listening counters and remote ad config, and turns IMA events
 * into dispatched AdEventCustom objects plus analytics. When checkAdEligibility approves ads it
 * starts a 12-second stuck timer; every IMA event and every reported error cancels it, and if it
 * expires it reports an error and notifies the listener. The started and completed ad ids, request
 * timestamps and progress are shared by the event handlers and cleared by resetAdState.
 * resetAdState also releases the loader, so a new one must be built before a player is attached
 * again. When the ad proxy flag is on, an AdServer client sends verification results and failures
 * back through a listener registered in init.
 */
package unnamed

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.FrameLayout
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import java.lang.ref.WeakReference
import noice.app.BaseApplication
import noice.app.exoplayer.AdControlView
import noice.app.exoplayer.BasePlayerActivity
import noice.app.model.AdErrorCustom
import noice.app.model.AdEventCustom
import noice.app.model.ExoNotificationData
import noice.app.model.appconfig.AdConfig
import noice.app.utils.PrefUtils
import org.json.JSONObject

/**
 * Views are held through weak references, so the companion slot containers may be null when the
 * loader is built. currentMediaData is called on every use, so each decision and each analytics
 * call sees the track that is current at that moment.
 */
class AdsController(
    var adControlView: WeakReference<AdControlView>,
    private val companionAdSlot: WeakReference<FrameLayout>,
    private val miniCompanionAdSlot: WeakReference<FrameLayout>,
    private val currentMediaData: () -> ExoNotificationData?,
) : AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {

    /**
     * onAdPlayingChanged receives true when the stuck timer expires and false on a playback
     * mismatch. onContentResumeRequested fires once per completed ad id, after resume or
     * all-ads-completed.
     */
    interface AdsManagerListener {
        fun onAdPlayingChanged(isPlaying: Boolean)
        fun onContentResumeRequested()
    }

    /**
     * Assigned by buildAdsLoader in init and replaced in reinitialize. resetAdState releases it
     * but leaves the old instance in place.
     */
    lateinit var adsLoader: AdsLoader

    private var adsManagerListener: AdsManagerListener? = null

    /**
     * adRequestTimeMillis is set when an ad request is approved. lastAdEventTimeMillis is zeroed
     * at that point and stamped at ad start or on error, so their difference gives
     * adElapsedSeconds.
     */
    private var adRequestTimeMillis = 0L
    private var lastAdEventTimeMillis = 0L
    /**
     * Whole seconds of ad progress already dispatched; it goes back to 0 when a new ad id starts
     * or the state is reset.
     */
    private var currentAdProgress = 0

    private var adServerClient: AdServer? = null

    /**
     * The latest AdStatus from the ad server, success or failure. Its vastServerLoadTime is
     * attached to errors and analytics, and is null before any response arrives.
     */
    private var serverResponse: AdStatus? = null

    /**
     * Set when the ad server fails. onAdError clears it on every call, so exactly one IMA error is
     * skipped after each server failure.
     */
    private var ignoreAdErrors = false

    private var adStuckTimer: CountDownTimer? = null

    private var exoPlayer: com.google.android.exoplayer2.ExoPlayer? = null

    /**
     * podcastAdConfig is read once in init and supplies the companion slot sizes each time the
     * loader is built. contentAdConfig is refreshed on every eligibility check and later gives the
     * adNumber for ad_rendered.
     */
    private var podcastAdConfig: AdConfig? = null
    private var contentAdConfig: AdConfig? = null

    /**
     * Map<Pair<content id, counter name>, value>
    */
    private var listeningCounts = HashMap<Pair<String, String>, Int>()

    /**
     * Mutated in place by onAdEvent. The type is always overwritten, but the ad only changes when
     * the incoming event carries one, so events without an ad keep the previous ad.
     */
    private var currentAdEvent = AdEventCustom()

    /**
     * The two ids deduplicate start and end. Ad A's pause sets started=A and clears completed; its
     * resume sets completed=A and clears started; a repeated resume for A is then ignored.
     */
    private var startedAdId = ""
    private var completedAdId = ""

    /**
     * Makes ad_rendered fire once per ad break; it is cleared when content resumes.
     */
    private var adRenderedFlag = false

    /**
     * Counter values captured at request time, before the counters are reset. getListenedSnapshot
     * returns them as (duration, count).
     */
    private var durationListenedAtRequest = 0
    private var listenedCountAtRequest = 0
    /**
     * Each flag is true only when both the content config and the track enable that roll. They are
     * exposed as (preroll, midroll) by getAdEnabledFlags.
     */
    private var prerollPending = false
    private var midrollPending = false

    /**
     * Registered as the loader's player callback. Progress is reduced to whole seconds and an
     * event is dispatched only when that second changes, so several updates within one second
     * produce a single event.
     */
    val progressListener = object : VideoPlayerCallback {
        override fun onAdProgress(adMediaInfo: AdMediaInfo, videoProgressUpdate: VideoProgressUpdate?) {
            // A null update is dropped without touching currentAdProgress.
            if (videoProgressUpdate == null) return

            val adProgress = Utils.millisToSeconds(videoProgressUpdate.currentTimeMs)
            if (adProgress != currentAdProgress) {
                currentAdProgress = adProgress

                // The progress event carries the ad from currentAdEvent, not anything taken from
                // adMediaInfo.
                AdEventCustom(
                    videoProgressUpdate,
                    currentAdEvent.ad
                ).dispatch()
            }
        }
    }

    /**
     * podcastAdConfig must be read before buildAdsLoader, because the companion slot sizes come
     * from it.
     */
    init {
        podcastAdConfig = MediaContentMapper.findAdConfig("podcast")

        buildAdsLoader()

        // The ad proxy flag is stored in PlayerState.shuffleEnabled. Only when it is true is an
        // AdServer client created and its listener registered.
        PlayerState.shuffleEnabled = LoginDataProvider.getAdProxyFlag()
        if (PlayerState.shuffleEnabled) {
            adServerClient = AdServer()

            addServerListener(object : AdServer.AdServerListener {
                override fun onAdLoaded(adServerResponse: AdStatus) {
                    this@AdsController.serverResponse = adServerResponse

                    PlayerAnalytics.trackJson("ad verified", JSONObject().apply {
                        // Seconds from the approved ad request to server verification.
                        put("ad verify time", Utils.millisToSeconds(System.currentTimeMillis() - adRequestTimeMillis))
                        put("vast server load time", adServerResponse.vastServerLoadTime)
                        // A missing config or url becomes the string "null" through toString
                        // rather than failing.
                        put("ad url", MediaContentMapper.findAdConfig(currentMediaData()?.entitySubType.toString())?.url.toString())
                    })
                }

                override fun onAdFailed(adServerResponse: AdStatus) {
                    this@AdsController.serverResponse = adServerResponse
                    // Setting this makes IMA's next error callback go unreported, so one failure
                    // is not reported twice.
                    this@AdsController.ignoreAdErrors = true

                    // Status 9999 is only logged as an analytics error; every other status goes
                    // through reportAdError and dispatches an error event.
                    if (adServerResponse.statusCode == 9999) {
                        PlayerAnalytics.trackJson("error encountered", JSONObject().apply {
                            put("error name", "local server failure")
                            put("error desc", adServerResponse.message)
                        })
                    } else {
                        reportAdError(adServerResponse.message, AdError.AdErrorType.LOAD, "ad server", adServerResponse.statusCode)
                    }
                }
            })
        }
    }

    /**
     * Runs after the first init block, so instance always points to the most recently constructed
     * controller. getInstance throws until one exists.
     */
    init {
        instance = this
    }

    /** An ad pod index is a mid roll when it is neither the pre roll (0) nor the post roll (-1). */
    fun isMidRoll(roll: Int): Boolean = roll > 0

    companion object {
        val percentRange = 1..100

        private var instance: AdsController? = null

        /** The controller of the player that attached ad controls last. */
        @JvmStatic
        fun getInstance(): AdsController = instance ?: throw IllegalStateException("no AdsController yet")
    }

    /**
     * Passing false keeps the ad server client. The old loader is released before a new one
     * replaces it, and the player can only be attached once the new loader exists.
     */
    private fun reinitialize(exoPlayer: com.google.android.exoplayer2.ExoPlayer) {
        resetAdState(false)

        buildAdsLoader()

        attachExoPlayer(exoPlayer)
    }

    /**
     * Clears the ad-playing and loading states. It stamps lastAdEventTimeMillis so
     * adElapsedSeconds measures the time from request to error, and it stops the stuck timer so
     * the timer cannot report again.
     */
    fun reportAdError(message: String, errorType: AdError.AdErrorType, errorSource: String, errorCode: Int) {
        PlayerState.autoPlayEnabled = false
        PlayerState.loadingState.setValueOnMain(false)

        lastAdEventTimeMillis = System.currentTimeMillis()

        cancelStuckTimer()

        AdEventCustom(
            AdErrorCustom(
                message, errorCode,
                errorType, errorSource,
                adElapsedSeconds, serverResponse?.vastServerLoadTime
            )
        ).dispatch()
    }

    fun setAdsManagerListener(adsManagerListener: AdsManagerListener) {
        this.adsManagerListener = adsManagerListener
    }

    /**
     * adsLoader is lateinit, so this relies on buildAdsLoader having run, which init guarantees.
     */
    fun attachExoPlayer(exoPlayer: com.google.android.exoplayer2.ExoPlayer) {
        this.exoPlayer = exoPlayer

        adsLoader.attachPlayer(exoPlayer)
    }

    /**
     * Cancelling first keeps at most one timer running. Its 12 seconds exceed the loader's
     * 10-second timeouts, so IMA gets a chance to report its own failure first.
     */
    private fun startStuckTimer() {
        cancelStuckTimer()

        adStuckTimer = object : CountDownTimer(12_000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                reportAdError("Ad Stuck. Handling with custom timer", AdError.AdErrorType.LOAD, "ima", -1)

                // On expiry the error is reported and true makes the listener rebuild the content
                // source without the stuck ad (ExoPlayerManager.restartQueueFromFirst).
                adsManagerListener?.onAdPlayingChanged(true)
            }
        }

        adStuckTimer?.start()
    }

    /**
     * Does nothing when no AdServer client exists, that is when the proxy flag is off or after
     * reset.
     */
    fun addServerListener(adServerListener: AdServer.AdServerListener) {
        adServerClient?.addListener(adServerListener)
    }

    fun cancelStuckTimer() {
        adStuckTimer?.cancel()
        adStuckTimer = null
    }

    /**
     * Counters are keyed by entitySubType, not by track id. Each call counts one more listen for
     * the current key. The given duration is credited to the current key when lastId equals it,
     * and to lastId's key otherwise. A null lastId uses the key "null".
     */
    fun checkAdEligibility(durationListened: Int, lastId: String?): Boolean {
        val songData = currentMediaData()

        // In these cases it returns false before any counter is changed.
        if (songData == null || PlayerQueue.queue.isEmpty() || songData.entitySubType.isNullOrEmpty()) return false

        val songId = songData.entitySubType.toString()
        val contentPair = Pair(songId, "content_listened")
        val durationPair = Pair(songId, "content_duration_listened")

        val currentListenedCount = listeningCounts[contentPair]
        listeningCounts[contentPair] = if (currentListenedCount == null) 1 else currentListenedCount + 1

        if (songId == lastId) {
            val currentDurationListened = listeningCounts[durationPair]
            listeningCounts[durationPair] = if (currentDurationListened == null) durationListened else currentDurationListened + durationListened
        } else {
            val lastDurationPair = Pair(lastId.toString(), "content_duration_listened")
            val nonLivePlayerListened = listeningCounts[lastDurationPair]
            listeningCounts[lastDurationPair] = if (nonLivePlayerListened == null) durationListened else nonLivePlayerListened + durationListened
        }

        contentAdConfig = MediaContentMapper.findAdConfig(songData.entitySubType.toString())

        val contentListenedCount = listeningCounts[contentPair] ?: 0
        val configContentListenedCount = contentAdConfig?.contentListenedCount ?: 0

        val contentDurationListened = listeningCounts[durationPair] ?: 0
        val configTotalTimeListened = (contentAdConfig?.totalMinutesListened ?: 0) * 60

        // With contentListenedCount 2 and totalMinutesListened 10, ads need a third listen and at
        // least 600 accumulated duration. With no config both limits are 0 and the rule always
        // holds, but showAds still fails because no roll is enabled.
        val listeningRule = contentListenedCount > configContentListenedCount && contentDurationListened >= configTotalTimeListened

        val isConnected = NetworkUtils.isConnected(BaseApplication.appContext)

        // Download status is recomputed on each check and written into songData; downloaded tracks
        // never get ads.
        songData.isDownloaded = BaseApplication.application.getDownloadTracker().isCompletedFromSource(songData.id, songData.songUrl)

        // All four groups must hold: online and not downloaded; a roll enabled in the config; a
        // roll enabled on the track; and either the listening rule or the alpha path, which needs
        // the CDN flag, config eligibility and PlayerState.cacheEnabled.
        val showAds = (
            isConnected && songData.isDownloaded != true
        ) && (
            (contentAdConfig?.prerollEnabled == true || contentAdConfig?.midrollEnabled == true)
        ) && (
            (songData.prerollEnabled == true || songData.midrollEnabled == true)
        ) && (
            listeningRule || (
                PrefUtils.cdnConfig?.alphaAdEnable == true && 
                contentAdConfig?.alphaAdEligible == true && 
                PlayerState.cacheEnabled
            )
        )

        // cacheEnabled is consumed by every evaluation, so the alpha path can approve at most one
        // check per setting.
        PlayerState.cacheEnabled = false

        if (showAds) {
            PlayerState.autoPlayEnabled = true
            PlayerState.loadingState.setValueOnMain(true)

            lastAdEventTimeMillis = 0L
            adRequestTimeMillis = System.currentTimeMillis()

            // The snapshot is taken before the reset. The count restarts at 1, not 0, so the
            // current track counts as the first listen of the next interval.
            listenedCountAtRequest = listeningCounts[contentPair] ?: 0
            durationListenedAtRequest = listeningCounts[durationPair] ?: 0
            prerollPending = contentAdConfig?.prerollEnabled == true && songData.prerollEnabled == true
            midrollPending = contentAdConfig?.midrollEnabled == true && songData.midrollEnabled == true

            listeningCounts[contentPair] = 1
            listeningCounts[durationPair] = 0

            // Both trackers record the same request, with different key styles. Cue points are
            // only sent when a midroll is pending.
            AnalyticsTracker.logEventWithSession("ad_requested", Bundle().apply {
                putInt("adNumber", contentAdConfig?.maxNumberAdsPlaying ?: 1)
                putString("adMediaType", "audio")
                putString("appState", if (BasePlayerActivity.isPaused) "background" else "foreground")
                if (midrollPending) {
                    putInt("totalCuePoints", songData.totalCuePoints ?: 0)
                }
            })

            EventTracker.trackBundleEvent(BaseApplication.appContext, "ad requested", Bundle().apply {
                putInt("ad number", contentAdConfig?.maxNumberAdsPlaying ?: 1)
                putString("ad media type", "audio")
                putString("app state", if (!BasePlayerActivity.isPaused) "foreground" else "background")
                if (midrollPending) {
                    putInt("total cue points", songData.totalCuePoints ?: 0)
                }
            })

            // If no IMA event or error arrives within 12 seconds, the timer reports the ad as
            // stuck.
            startStuckTimer()
        }

        checkReceiver(this,
            "EntitySubType : ${contentAdConfig?.entityType}," +
            " Content Listened : $contentListenedCount," +
            " Content duration $contentDurationListened," +
            " showAds $showAds," +
            " listening rule $configTotalTimeListened," +
            " content rule $configContentListenedCount," +
            " content display ads ${songData.displayAds}," +
            " adconfig status ${contentAdConfig?.status}",
        "AdsDebug")

        return showAds
    }

    /**
     * Adds duration under the track's entitySubType; a null songData uses the key "null".
     */
    fun addContentDuration(value: Int, songData: ExoNotificationData?) {
        val pair = Pair(songData?.entitySubType.toString(), "content_duration_listened")
        var durationListened = listeningCounts[pair]

        durationListened = if (durationListened != null) {
            value + durationListened
        } else value

        listeningCounts[pair] = durationListened
    }

    /**
     * The flag is cleared even for a null event, so the skip applies to exactly one callback.
     */
    override fun onAdError(adErrorEvent: AdErrorEvent?) {
        if (!ignoreAdErrors && adErrorEvent != null) {
            reportAdError(adErrorEvent.error.message.toString(), adErrorEvent.error.errorType, "ima", adErrorEvent.error.errorCode.errorNumber)
        }

        ignoreAdErrors = false
    }

    override fun onAdEvent(adEvent: AdEvent?) {
        // For a null event the type becomes null and the previous ad is kept; the when then falls
        // to the else branch.
        if (adEvent?.ad == null) {
            currentAdEvent.type = adEvent?.type
        } else {
            currentAdEvent.type = adEvent.type
            currentAdEvent.ad = adEvent.ad
        }

        checkReceiver(this, currentAdEvent.toString(), "AdsDebug")

        val songData = currentMediaData()

        when (currentAdEvent.type) {
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                // Only the first pause request per ad id is handled. It starts the elapsed-time
                // measurement, resets progress and marks an ad as playing.
                if (startedAdId != currentAdEvent.ad?.adId) {
                    lastAdEventTimeMillis = System.currentTimeMillis()

                    startedAdId = currentAdEvent.ad?.adId ?: ""
                    completedAdId = ""
                    currentAdProgress = 0

                    PlayerState.autoPlayEnabled = true
                    PlayerState.loadingState.setValueOnMain(true)

                    currentAdEvent.dispatch()
                }
            }

            // Resume and all-ads-completed share deduplication by completed ad id. This clears the
            // playing state, re-arms ad_rendered and then tells the listener that content may
            // continue.
            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED,
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                if (completedAdId != currentAdEvent.ad?.adId) {
                    completedAdId = currentAdEvent.ad?.adId ?: ""
                    startedAdId = ""

                    PlayerState.autoPlayEnabled = false
                    PlayerState.loadingState.setValueOnMain(false)
                    adRenderedFlag = false

                    currentAdEvent.dispatch()

                    adsManagerListener?.onContentResumeRequested()
                }
            }

            // A resumed ad is logged exactly like a start, but dispatches nothing and does not
            // touch ad_rendered.
            AdEvent.AdEventType.RESUMED -> {
                AnalyticsTracker.logAdEvent("ad_played", currentAdEvent, songData)
                AnalyticsTracker.logAdEvent("ad_started", currentAdEvent, songData, adMediaType)

                EventTracker.trackAdEvent(BaseApplication.appContext, "ad started", currentAdEvent, songData, adMediaType)

                PlayerAnalytics.trackAdEvent("ad started",
                    songData, currentAdEvent, currentAdProgress,
                    adElapsedSeconds, serverResponse?.vastServerLoadTime,
                    "audio"
                )
            }

            AdEvent.AdEventType.STARTED -> {
                // A fresh event with only type and ad is dispatched, so the shared currentAdEvent
                // instance is not handed out.
                AdEventCustom().apply {
                    type = currentAdEvent.type
                    ad = currentAdEvent.ad
                }.dispatch()

                AnalyticsTracker.logAdEvent("ad_played", currentAdEvent, songData)
                AnalyticsTracker.logAdEvent("ad_started", currentAdEvent, songData, adMediaType)

                EventTracker.trackAdEvent(BaseApplication.appContext, "ad started", currentAdEvent, songData, adMediaType)

                PlayerAnalytics.trackAdEvent("ad started",
                    songData, currentAdEvent, currentAdProgress,
                    adElapsedSeconds, serverResponse?.vastServerLoadTime,
                    "audio"
                )

                // ad_rendered is sent only for the first STARTED event after each content resume.
                if (!adRenderedFlag) {
                    AnalyticsTracker.logEventWithSession("ad_rendered", Bundle().apply {
                        putString("adTitle", currentAdEvent.ad?.title ?: "")
                        putString("adNumber", contentAdConfig?.maxNumberAdsPlaying.toString())
                        putString("adType", Utils.getAdRollLabel(currentAdEvent.ad?.adPodInfo?.podIndex) ?: "")
                        putString("adMediaType", adMediaType)
                        putString("appState", if (BasePlayerActivity.isPaused) "background" else "foreground")
                    })

                    adRenderedFlag = true
                }
            }

            AdEvent.AdEventType.COMPLETED -> {
                AnalyticsTracker.logAdEvent("ad_completed", currentAdEvent, songData, adMediaType)

                EventTracker.trackAdEvent(BaseApplication.appContext, "ad completed", currentAdEvent, songData, adMediaType)

                PlayerAnalytics.trackAdEvent("ad completed",
                    songData, currentAdEvent, currentAdProgress,
                    adMediaType = adMediaType
                )
            }

            AdEvent.AdEventType.PAUSED -> {
                AnalyticsTracker.logAdEvent("ad_paused", currentAdEvent, songData, adMediaType)

                PlayerAnalytics.trackAdEvent("ad paused",
                    songData, currentAdEvent, currentAdProgress,
                    adMediaType = adMediaType
                )
            }

            else -> {}
        }

        // Every IMA event stops the stuck timer, including events the when ignores.
        cancelStuckTimer()
    }

    /**
     * autoPlayEnabled being true means an ad is expected, since it is set at request and at pause.
     * If the player is playing but not an ad, this reports an error and notifies the listener with
     * false.
     */
    fun checkPlaybackMismatch(isPlaying: Boolean, isExoPlayerPlayingAd: Boolean) {
        if (isExoPlayerPlayingAd == false && PlayerState.autoPlayEnabled == true && isPlaying == true) {
            val error = "DataController.isAdPlaying = true, exoPlayer.isPlayingAd = false, isPlaying = true"
            reportAdError(error, AdError.AdErrorType.LOAD, "ima", -1)

            adsManagerListener?.onAdPlayingChanged(false)
        }
    }

    /**
     * The loader is rebuilt around the new player before END_UI is dispatched.
     */
    fun onPlayerAttached(exoPlayer: com.google.android.exoplayer2.ExoPlayer) {
        reinitialize(exoPlayer)

        // This dispatches END_UI after the loader is rebuilt around the new player.
        AdEventCustom(AdEventCustom.END_UI).dispatch()
    }

    private fun mainExecutor(): java.util.concurrent.Executor = androidx.core.content.ContextCompat.getMainExecutor(BaseApplication.appContext)

    /**
     * The IMA language is set to "ID". The companion slots fall back to 300x250 (main) and 300x300
     * (mini) when the podcast config has no sizes. Load, VAST and media timeouts are each 10
     * seconds.
     */
    private fun buildAdsLoader() {
        val imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings().apply { language = "ID" }

        adsLoader = AdsLoader.Builder(BaseApplication.appContext)
            .withAdErrorListener(this)
            .withAdEventListener(this)
            .withSettings(imaSdkSettings)
            .withPlayerCallback(progressListener)
            .withExecutor(mainExecutor())
            .withCompanionSlots(listOf(
                ImaSdkFactory.getInstance().createCompanionAdSlot().apply {
                    container = companionAdSlot.get()
                    setSize(
                        podcastAdConfig?.size?.adSize?.width ?: 300,
                        podcastAdConfig?.size?.adSize?.height ?: 250
                    )
                },
                ImaSdkFactory.getInstance().createCompanionAdSlot().apply {
                    container = miniCompanionAdSlot.get()
                    setSize(
                        podcastAdConfig?.size?.miniplayerAdSize?.width ?: 300,
                        podcastAdConfig?.size?.miniplayerAdSize?.height ?: 300
                    )
                }
            ))
            .withAdLoadTimeout(10_000)
            .withVastLoadTimeout(10_000)
            .withMediaLoadTimeout(10_000)
            .withContinuousPlayback(true)
            .build()
    }

    /**
     * Also stops the ad server and drops its client, so afterwards getAdServerTagUrl returns null.
     * The loader is released but not rebuilt; onPlayerAttached rebuilds it.
     */
    fun reset() {
        resetAdState(true)
    }

    private fun resetAdState(resetAdServer: Boolean) {
        if (resetAdServer) {
            adServerClient?.stopServer()

            adServerClient = null
        }

        // A new empty event replaces the shared one, so a stale ad cannot leak into later events.
        currentAdEvent = AdEventCustom()

        startedAdId = ""
        completedAdId = ""
        currentAdProgress = 0

        adsLoader.release()
    }

    fun getAdServerTagUrl(): String? {
        return adServerClient?.baseUrl
    }

    fun getVmapUrl(): String {
        return "https://api.beta.example/ads-api/v1/vmap/content/"
    }

    /**
     * A request at 1000 ms and an ad start at 4000 ms give 3 seconds. Between a request and the
     * next ad event, lastAdEventTimeMillis is 0.
     */
    val adElapsedSeconds: Int
        get() {
            return Utils.millisToSeconds(lastAdEventTimeMillis - adRequestTimeMillis)
        }

    fun getListenedSnapshot(): Pair<Int, Int> {
        return Pair(durationListenedAtRequest, listenedCountAtRequest)
    }

    fun getAdEnabledFlags(): Pair<Boolean, Boolean> {
        return Pair(prerollPending, midrollPending)
    }

    /**
     * A contentType such as "video/mp4" gives "video"; any other type, or none, gives "audio".
     */
    private val adMediaType: String
        get() {
            val contentType = currentAdEvent.ad?.contentType
            return if (contentType?.startsWith("video") == true) "video" else "audio"
        }
}
