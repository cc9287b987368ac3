/*
 * A process-wide singleton that builds and reuses ExoPlayer plumbing. It covers the on-disk
 * download cache, HTTP source factories and cache-backed source factories for downloaded and
 * streamed content. It also creates notification, media session and PendingIntent objects. Most
 * getters create their object on the first call and return the same instance afterwards; some are
 * @Synchronized and some are not. Download start, stop and remove requests go to
 * ExoplayerDownloadService through DownloadService's static senders. Removal first updates the
 * Room downloads table.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Renderer
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.ext.cronet.CronetDataSource
import com.google.android.exoplayer2.ext.cronet.CronetUtil
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.exoplayer.DownloadNotificationData
import noice.app.exoplayer.ExoplayerDownloadService
import noice.app.exoplayer.NotificationBroadcast
import noice.app.model.ExoNotificationData
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.podcast.model.Content
import noice.app.room.Downloads
import noice.app.utils.PrefUtils
import org.chromium.net.CronetEngine

object DownloadUtils {
    /**
     * Null until getDownloadDirectory resolves it; after that it holds the first directory found.
     */
    private var downloadDirectory: File? = null
    /**
     * Each lateinit field here is set on first use by its getter, which checks isInitialized.
     * Reading a field directly before its getter has run throws.
     */
    private lateinit var downloadCache: Cache
    private lateinit var downloadNotificationHelper: DownloadNotificationHelper
    private lateinit var databaseProvider: DatabaseProvider
    private lateinit var httpDataSourceFactory: HttpDataSource.Factory
    /**
     * Built once, with whichever non-null listener is passed first. Later calls with a different
     * listener still get this same factory.
     */
    private lateinit var httpDSFWithBandwidthMeter: HttpDataSource.Factory
    /**
     * Cache-only factory for downloaded content; the streaming one below is kept separately
     * because the two are configured differently.
     */
    private lateinit var cachedDSFDownload: CacheDataSource.Factory
    private lateinit var cachedDSFContent: CacheDataSource.Factory
    private lateinit var dataSourceFactory: DefaultDataSource.Factory
    /**
     * Stays null whenever building the engine returns null, so each getCronetEngine call tries
     * again.
     */
    private var cronetEngine: CronetEngine? = null
    /**
     * Supplies request codes for new entity ids in createPendingIntent. It starts at 0 and goes up
     * by one for each new entity.
     */
    var nextNotificationId = 0
    /**
     * Maps entity id to request code, so repeated intents for one entity reuse the same code. With
     * FLAG_UPDATE_CURRENT, the later call then replaces the earlier PendingIntent's extras instead
     * of adding another.
     */
    val pendingIntentRequestCodes = hashMapOf<String, Int>()

    /**
     * Computed once on first read: the app name, upper-cased, is passed to ExoPlayer's
     * Util.getUserAgent, which adds version and platform details around it.
     */
    val userAgent: String by lazy {
        val ctx = BaseApplication.application
        val userAgent = ctx.getString(R.string.app_name).uppercase()
        Util.getUserAgent(ctx, userAgent)
    }

    fun startDownloadService(ctx:Context){
        DownloadService.start(ctx,ExoplayerDownloadService::class.java)
    }

    /**
     * The returned lambda builds only a MediaCodec audio renderer. The video, text and metadata
     * outputs it receives are ignored, so a player built with it renders audio only.
     */
    fun getRenderersFactoryProvider():(Handler,VideoRendererEventListener,AudioRendererEventListener,TextOutput,MetadataOutput) -> Array<Renderer>{
        return { eventHandler, videoRendererEventListener, audioRendererEventListener, textRendererOutput, metadataRendererOutput ->
            arrayOf<Renderer>(MediaCodecAudioRenderer(BaseApplication.application, MediaCodecSelector.DEFAULT, eventHandler, audioRendererEventListener))
        }

    }
    fun getBandwidthMeter(): DefaultBandwidthMeter {
        // One meter per process, shared with getDataSourceFactory so all metered transfers feed
        // the same estimate.
        return DefaultBandwidthMeter.getSingletonInstance(BaseApplication.application)
    }
    /**
     * isDownloaded true gives the cache-only factory and false gives the streaming one, each built
     * on first need and reused. A null isDownloaded creates nothing and returns the streaming
     * factory, which must already exist.
     */
    fun getCacheDataSourceFactory(data: ExoNotificationData): CacheDataSource.Factory{
        if (data.isDownloaded == true && ::cachedDSFDownload.isInitialized == false) {
            cachedDSFDownload = createCacheDataSourceFactory(data)
        }else if(data.isDownloaded == false && ::cachedDSFContent.isInitialized == false){
            cachedDSFContent = createCacheDataSourceFactory(data)
        }
        return if (data.isDownloaded == true){
            cachedDSFDownload
        }else{
            cachedDSFContent
        }
    }
    /**
     * The downloaded case clears both the write sink and the upstream, so reads come only from the
     * download cache and nothing is written back.
     */
    private fun createCacheDataSourceFactory(data: ExoNotificationData):CacheDataSource.Factory{

        val ccf = CacheDataSource.Factory()
        if(data.isDownloaded == true){
            ccf.setCacheWriteDataSinkFactory(null)
            ccf.setCache(getDownloadCache())
            ccf.setUpstreamDataSourceFactory(null)
        }else{
            // With caching off, clearing the write sink means streamed data is still read through
            // exoCache but never stored in it.
            if(!CacheUtils.cachingEnabled){
                ccf.setCacheWriteDataSinkFactory(null)
            }
            ccf.setCache(CacheUtils.exoCache)
            ccf.setUpstreamDataSourceFactory(getDataSourceFactory())
            // After a cache read error, reads bypass the cache and go to the upstream source.
            ccf.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        }
        return ccf

    }

    /**
     * Not synchronized. The null user agent and true are passed to CronetUtil, where true asks it
     * to prefer the Cronet provider from Google Play services.
     */
    fun getCronetEngine(): CronetEngine? {

        if(cronetEngine == null){
            cronetEngine = CronetUtil.buildCronetEngine(BaseApplication.application,null,true)
        }
        return cronetEngine
    }

    /**
     * DefaultDataSource serves local and content URIs itself and sends http(s) to the metered HTTP
     * factory. The same bandwidth meter is also set as its own transfer listener.
     */
    @Synchronized
    fun getDataSourceFactory(): DefaultDataSource.Factory{
        if(::dataSourceFactory.isInitialized == false) {
            val bandwidthMeter = getBandwidthMeter()
            dataSourceFactory = DefaultDataSource.Factory(
                BaseApplication.application,
                getHttpDataSourceFactory(bandwidthMeter)
            ).setTransferListener(bandwidthMeter)

        }

        return dataSourceFactory
    }
    /**
     * Shared database for cache indexes; created once so every SimpleCache using it sees the same
     * database.
     */
    @Synchronized
    fun getDatabaseProvider(): DatabaseProvider {
        if (!::databaseProvider.isInitialized) {
            databaseProvider = StandaloneDatabaseProvider(BaseApplication.application)
        }
        return databaseProvider
    }

    /**
     * SimpleCache allows only one instance per directory, so this is created once under the lock.
     * NoOpCacheEvictor never evicts, so downloaded files stay until they are removed.
     */
    @Synchronized
    fun getDownloadCache(): Cache{
        if (!::downloadCache.isInitialized) {
            val downloadContentDirectory = File(getDownloadDirectory(), "downloads")
            downloadCache = SimpleCache(
                downloadContentDirectory, NoOpCacheEvictor(), getDatabaseProvider())
        }
        return downloadCache
    }

    /**
     * The download request's data bytes hold JSON for DownloadNotificationData. Returns null for a
     * null download, missing or empty data, or JSON that Gson fails to parse; the parse error is
     * printed.
     */
    fun getDownloadNotificationData(download: Download?):DownloadNotificationData?{

        val buffer = download?.request?.data
        if (buffer != null){
            val decodedString = Util.fromUtf8Bytes(buffer)
            if(decodedString.length > 0){
                return try {
                    val downloadNotificationDataType: Type = object : TypeToken<DownloadNotificationData?>() {}.type
                    return Gson().fromJson(decodedString, downloadNotificationDataType)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
            }
        }
        return null
    }

    /**
     * Created once with the ctx of the first call on channel "download_channel"; ctx passed in
     * later calls is ignored.
     */
    @Synchronized
    fun getDownloadNotificationHelper(ctx: Context): DownloadNotificationHelper {

        if (!::downloadNotificationHelper.isInitialized) {
            downloadNotificationHelper = DownloadNotificationHelper(ctx, "download_channel")
        }
        return downloadNotificationHelper
    }

    /**
     * Prefers the app-specific external files directory, which is null when external storage is
     * unavailable; then falls back to internal filesDir. The choice is kept for the life of the
     * process.
     */
    @Synchronized
    fun getDownloadDirectory(): File? {

        if(downloadDirectory == null){
            downloadDirectory = BaseApplication.application.getExternalFilesDir(null)
            if(downloadDirectory == null){
                downloadDirectory = BaseApplication.application.filesDir
            }
        }
        return downloadDirectory
    }

    /**
     * Keeps two cached factories, chosen by whether a listener is passed. For example,
     * getDataSourceFactory passes the bandwidth meter and gets the metered factory, while a bare
     * call gets the unmetered one.
     */
    fun getHttpDataSourceFactory(
        bandwidthMeter: TransferListener? = null
    ): HttpDataSource.Factory {
        if (bandwidthMeter == null && ::httpDataSourceFactory.isInitialized == false) {
            httpDataSourceFactory = createHttpDataSourceFactory(null)
        } else if (bandwidthMeter != null && ::httpDSFWithBandwidthMeter.isInitialized == false) {
            httpDSFWithBandwidthMeter = createHttpDataSourceFactory(bandwidthMeter)
        }
        return if (bandwidthMeter == null) httpDataSourceFactory else httpDSFWithBandwidthMeter
    }

    private fun createHttpDataSourceFactory(
        bandwidthMeter: TransferListener?
    ): HttpDataSource.Factory {

        // Cronet is used whenever an engine exists. Each Cronet factory gets its own single-thread
        // executor. Both branches use 120 * 1000 = 120000 ms, that is two-minute, connect and read
        // timeouts.
        val cronetEngine = getCronetEngine()
        if (cronetEngine != null) {
            return CronetDataSource.Factory(
                cronetEngine, Executors.newSingleThreadExecutor())
                .setTransferListener(bandwidthMeter)
                .setResetTimeoutOnRedirects(true)
                .setConnectionTimeoutMs(120 * 1000)
                .setReadTimeoutMs(120 * 1000)
                .setUserAgent(userAgent)

        } else {
            // Fallback path: installs a process-wide default CookieHandler that keeps cookies only
            // from the server that set them. This affects every HttpURLConnection in the process
            // and replaces any earlier default each time this branch runs.
            val cookieManager = CookieManager()
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
            CookieHandler.setDefault(cookieManager)
            // Cross-protocol redirects, http to https or back, are allowed here.
            // DefaultHttpDataSource rejects them otherwise.
            return DefaultHttpDataSource.Factory().setTransferListener(bandwidthMeter).setAllowCrossProtocolRedirects(true)
                .setConnectTimeoutMs(120 * 1000).setReadTimeoutMs(120 * 1000).setUserAgent(userAgent)
        }
    }

    /**
     * Null data gives 1, not 0. A positive player-reported duration wins; otherwise data.duration
     * is converted with AppUtils.toMillis. For example, exoplayerContentDuration 0 falls back to
     * the converted duration.
     */
    fun getContentDuration(data: ExoNotificationData?):Long{
        if(data == null)
            return 1L
        var exoplayerContentDuration = data.exoplayerContentDuration
        if(exoplayerContentDuration <=0){
            exoplayerContentDuration = AppUtils.toMillis(data.duration)
        }
        return exoplayerContentDuration
    }

    /**
     * The session is made active at once. The connector takes queue item descriptions from
     * MediaDescriptionProvider.
     */
    fun createMediaSession():Pair<MediaSessionCompat,MediaSessionConnector>{
        val mediaSession = MediaSessionCompat(BaseApplication.application, "noice_audio")
        mediaSession.isActive = true
        val sessionConnector = MediaSessionConnector(mediaSession);
        sessionConnector.setQueueNavigator(MediaDescriptionProvider(mediaSession))
        return Pair(mediaSession,sessionConnector)
    }

    fun createPendingIntent(eventId :String,isBroadcast:Boolean,entityId:String?,notificationId: Int = -1):PendingIntent{

        // An entity id already seen reuses its code. A new non-null id takes the next counter
        // value, so "a" gets 0, then "b" gets 1, and "a" again gets 0. A null id gets 0 and is not
        // stored, so it shares code 0 with the first entity.
        val reqCode:Int = if(pendingIntentRequestCodes.contains(entityId)){
            pendingIntentRequestCodes.get(entityId) ?: 0
        }else{
            entityId?.let {
                pendingIntentRequestCodes.put(entityId, nextNotificationId++)
                pendingIntentRequestCodes.get(entityId) ?: 0
            }?:0
        }
        // PendingIntents are matched by request code and intent action and component, not by
        // extras. That is why the per-entity code and FLAG_UPDATE_CURRENT decide whether an
        // existing intent is updated or a separate one is kept.
        var intentFlag = PendingIntent.FLAG_UPDATE_CURRENT

        return if (isBroadcast) {
            val intent = Intent(BaseApplication.application, NotificationBroadcast::class.java)
            intent.action = eventId
            entityId?.let { intent.putExtra("ENTITY_ID",entityId) }
            // -1 means no notification id, so the extra is left out.
            if(notificationId != -1)
                intent.putExtra("NOTIFICATION_ID",notificationId)
            // From Android 12, a PendingIntent must declare mutability; this one is made mutable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                intentFlag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE

            }
            PendingIntent.getBroadcast(BaseApplication.application, reqCode, intent, intentFlag)
        } else {
            // Mirrors the broadcast branch, but opens HomeActivity instead.
            val intent = Intent(BaseApplication.application, HomeActivity::class.java)
            intent.action = eventId
            entityId?.let { intent.putExtra("ENTITY_ID",entityId) }
            if(notificationId != -1)
                intent.putExtra("NOTIFICATION_ID",notificationId)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                intentFlag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE

            }
            PendingIntent.getActivity(BaseApplication.application, reqCode, intent, intentFlag)
        }
    }

    fun createNotificationManager(descriptionAdapter: PlayerNotificationManager.MediaDescriptionAdapter):PlayerNotificationManager{
        // Uses a fixed notification id and channel id. The builder creates the channel with the
        // given name and description resources.
        val notificationManager = PlayerNotificationManager.Builder(
            BaseApplication.application,
            8673,
            "EXOPLAYER_CHANNEL_ID")
            .setMediaDescriptionAdapter(descriptionAdapter)
            .setChannelNameResourceId(R.string.media_notification_channel_name)
            .setChannelDescriptionResourceId(R.string.media_notification_channel_desc)
            .build()
        notificationManager.setUseChronometer(false)
        // Public visibility shows the full notification on the lock screen.
        notificationManager.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        return notificationManager.apply{
             setSmallIcon(R.drawable.ic_noice_home_logo);
        }
    }

    fun isDownloaded(data: ExoNotificationData?): Boolean {
        // Delegates to the download tracker with the content id and song url; null data passes
        // null for both.
        return BaseApplication.application.getTrackerInstance()
            .isCompletedFromSource(data?.id,data?.songUrl)
    }

    fun startForegroundDownloadService(){
        DownloadService.startForeground(BaseApplication.application,ExoplayerDownloadService::class.java)
    }
    fun removeDownload(contentId: String) {
        // Runs on the IO dispatcher in a new scope that is not tied to any caller, and does
        // nothing if there is no current user id. Only this user's row is deleted, but
        // countDownloads takes only contentId, not the user id.
        CoroutineScope(Dispatchers.IO).launch {

            PrefUtils.getUser()?.id?.let {
                val dao = BaseApplication.application.getAppDatabase().downloadsDao()
                dao.deleteDownload(Downloads(it,contentId,Content(contentId)))
                val count = dao.countDownloads(contentId)
                // The service is asked to remove content only when the count for contentId is 0
                // after the delete.
                if(count == 0){
                    // false sends the removal without starting the service in the foreground.
                    DownloadService.sendRemoveDownload(BaseApplication.application,ExoplayerDownloadService::class.java,contentId,false)
                }
            }
        }
    }

    fun resumeAllDownloads() {
        // Restart the downloads in state 0, then those in state 2
        BaseApplication.application.getTrackerInstance().getDownloadsWithState(0).forEach {
            // Each restart clears the stop reason for that download's request id.
            restartDownload(it.request.id)
        }
        BaseApplication.application.getTrackerInstance().getDownloadsWithState(2).forEach {
            restartDownload(it.request.id)
        }

    }
    /**
     * Restarts are sent with no stop reason unless a caller passes another.
     */
    fun restartDownload(contentId: String,delay:Int = Download.STOP_REASON_NONE) {
        // delay is passed as the stop reason; true sends the request in the foreground.
        DownloadService.sendSetStopReason(BaseApplication.application,ExoplayerDownloadService::class.java,contentId,delay,true)
    }

    /**
     * TimelineQueueNavigator asks this class for a description of each queue window.
     */
    private class MediaDescriptionProvider(mediaSession: MediaSessionCompat) :
        TimelineQueueNavigator(mediaSession) {
        override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
            // An empty playlist or an index at or past the end gives the mapper's description for
            // null.
            if (player.mediaItemCount > 0 && windowIndex < player.mediaItemCount) {
                val window = player.getMediaItemAt(windowIndex)
                return MediaContentMapper.toMediaDescription(window)
            }
            return MediaContentMapper.toMediaDescription(null)
        }
    }

}
