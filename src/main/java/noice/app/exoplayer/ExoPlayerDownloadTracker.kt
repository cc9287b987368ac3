/*
 * Tracks ExoPlayer downloads by request URI and starts new downloads one at a time from a queue of
 * Content items. The constructor loads the stored download index into a map and registers a
 * DownloadManager listener. That listener keeps the map current, sends analytics when downloads
 * start and complete, and forwards each change to DownloadCallback listeners chosen by content id
 * or by the "OBSERVE_ALL" id. startDownload creates a StartDownloadDialogHelper, which prepares
 * the media, fetches a Widevine offline license when a track carries DRM data, takes a track
 * selection, enqueues the request and stores the Content in Room; finishDownload then moves on to
 * the next queued item.
 */
package noice.app.exoplayer

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.appsflyer.AppsFlyerLib
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DrmInitData
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.gson.Gson

import java.io.IOException
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArraySet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.media.model.MediaAction
import noice.app.modules.podcast.model.Content
import noice.app.room.Downloads
import noice.app.utils.PrefUtils

import unnamed.AnalyticsTracker
import unnamed.ApiRepository
import unnamed.BooleanCallback2
import com.google.android.exoplayer2.RenderersFactory
import unnamed.DownloadUtils
import com.google.android.exoplayer2.offline.DownloadIndex
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import unnamed.EventTracker
import com.google.android.exoplayer2.util.Log
import unnamed.MemoryMonitor
import unnamed.NetworkUtils
import unnamed.PlayerAnalytics
import com.google.android.exoplayer2.scheduler.Requirements

/** Tracks media that has been downloaded.  */
class ExoPlayerDownloadTracker(context: Context, downloadManager: DownloadManager) {

    /**
     * Sends a "download failed" analytics bundle for storage exhaustion. The pair's first value is
     * sent as free storage and its second as total storage, both as strings; a null pair sends
     * nothing.
     */
    object StorageFullLogger : BooleanCallback2<Pair<Long, Long>?> {
        override fun onResult(t: Pair<Long, Long>?) {
            t?.let {
                PlayerAnalytics._trackBundle("download failed", Bundle().apply {
                    putString("reason", "storage full")
                    putString("storage free", "${t.first}")
                    putString("storage total", "${t.second}")
                })
            }
        }
    }

    /**
     * Runs on an IO coroutine for each STATE_COMPLETED event because it reads the Room downloads
     * table. It reports the completion to PlayerAnalytics, AppsFlyer, the media-action API and
     * EventTracker.
     */
    object DownloadCompletedCoroutine {
        fun run(download: Download, downloadTracker: ExoPlayerDownloadTracker) {
            val downloadsDao = BaseApplication.application.getAppDatabase().downloadsDao()
            // When no stored Content matches the request id, the method returns before any
            // tracking and before activeDownloads is reset.
            val content = downloadsDao.getContentById(download.request.id) ?: return
            PlayerAnalytics.trackSession(
                "content",
                content.catalogType ?: content.catalog?.type ?: "",
                content.id ?: "",
                content.id,
                "content_downloaded",
                "",
                (content.meta?.timeElapsed ?: 0L).toString(),
                (content.duration ?: 0L).toString(),
                "",
                content.catalogTitle ?: "",
                content.title ?: "",
                error = ""
            )
            AppsFlyerLib.getInstance().logEvent(
                BaseApplication.getBaseAppContext(), "media_downloaded", hashMapOf<String, Any>(
                    "af_content_type" to (content.catalogType ?: content.catalog?.type ?: ""),
                    "af_content_id" to (content.id ?: ""),
                    "af_content" to (content.title ?: ""),
                    "media_parent" to (content.catalogTitle ?: ""),
                    "media_duration" to (content.duration ?: 0L)
                )
            )
            val me = PrefUtils.getUser()
            val mediaAction = MediaAction(
                "download",
                1.0,
                content.id,
                "content",
                me?.id.toString(),
                content.catalogType ?: content.catalog?.type ?: "",
                null
            )
            // Posts a "download" media action with value 1.0 through the app's server-call
            // wrapper; no response handler is passed.
            BaseApplication.doServerCall({
                ApiRepository.performAction(mediaAction)
            }, null)
            val data = DownloadUtils.getDownloadNotificationData(download)
            // Resetting the counter makes the next STATE_DOWNLOADING event count as a fresh start,
            // so the "started" analytics fire again.
            downloadTracker.activeDownloads = 0
            // The vertical falls back from catalogType to the catalog's type, then to
            // entitySubType, then to an empty string.
            val contentType = content.catalogType ?: content.catalog?.type ?: content.entitySubType ?: ""
            // For example, "podcast" gives "total podcast episode downloads" and "audiobook" gives
            // "total audiobook chapter downloads". An empty type gives "total  episode downloads",
            // with two spaces.
            val metricName =
                if (contentType == "audiobook") "total audiobook chapter downloads" else "total $contentType episode downloads"
            PlayerAnalytics.trackIntEvent(
                "$metricName",
                1
            )
            PlayerAnalytics._trackBundle("content downloaded", Bundle().apply {
                putString("vertical", contentType)
                putString("catalog title", content.catalogTitle ?: content.catalog?.title ?: "")
                putString("content title", content.title ?: "")
                putString("catalog id", content.catalogId ?: content.catalog?.id ?: "")
                putString("content id", content.id ?: "")
                putString("content duration", content.duration.toString())
                putString("source", data?.source ?: "")
                putString("network type", NetworkUtils.getNetworkType(downloadTracker.appContext))
                putString("download quality", PrefUtils.quality)
            })
            // Carries the same fields as the bundle above, except that the vertical here stops at
            // the catalog's type and skips entitySubType, so the two can differ.
            EventTracker.trackBundleEvent(
                downloadTracker.appContext,
                "content downloaded",
                Bundle().apply {
                    putString("vertical", content.catalogType ?: content.catalog?.type ?: "")
                    putString("catalog title", content.catalogTitle ?: content.catalog?.title ?: "")
                    putString("content title", content.title ?: "")
                    putString("catalog id", content.catalogId ?: content.catalog?.id ?: "")
                    putString("content id", content.id ?: "")
                    putString("content duration", content.duration.toString())
                    putString("source", data?.source ?: "")
                    putString("network type", NetworkUtils.getNetworkType(downloadTracker.appContext))
                    putString("download quality", PrefUtils.quality)
                })
        }
    }

    /**
     * Runs on an IO coroutine for every STATE_DOWNLOADING event and sends "started" analytics only
     * for the first event after the counter was last reset.
     */
    object DownloadStartedCoroutine {
        fun run(download: Download, downloadTracker: ExoPlayerDownloadTracker) {
            val downloadsDao = BaseApplication.application.getAppDatabase().downloadsDao()
            // Unlike the completion path, a missing Content row does not stop the method; every
            // field then falls back to an empty string, and the duration is sent as "null".
            val content = downloadsDao.getContentById(download.request.id)
            val data = DownloadUtils.getDownloadNotificationData(download)
            val vertical = content?.catalogType ?: content?.catalog?.type ?: content?.entitySubType ?: ""
            // The counter rises on each downloading event. For example, two events in a row give 1
            // (tracked) and then 2 (skipped), until a stop, failure, removal or completion sets it
            // back to 0.
            downloadTracker.activeDownloads++
            if (downloadTracker.activeDownloads == 1) {
                PlayerAnalytics._trackBundle("content download started", Bundle().apply {
                    putString("vertical", vertical)
                    putString("catalog title", content?.catalogTitle ?: content?.catalog?.title ?: "")
                    putString("content title", content?.title ?: "")
                    putString("catalog id", content?.catalogId ?: content?.catalog?.id ?: "")
                    putString("content id", content?.id ?: "")
                    putString("content duration", content?.duration.toString())
                    putString("source", data?.source ?: "")
                    putString("network type", NetworkUtils.getNetworkType(downloadTracker.appContext))
                    putString("download quality", PrefUtils.quality)
                })
                EventTracker.trackBundleEvent(
                    downloadTracker.appContext,
                    "content download started",
                    Bundle().apply {
                        putString("vertical", content?.catalogType ?: content?.catalog?.type ?: "")
                        putString("catalog title", content?.catalogTitle ?: content?.catalog?.title ?: "")
                        putString("content title", content?.title ?: "")
                        putString("catalog id", content?.catalogId ?: content?.catalog?.id ?: "")
                        putString("content id", content?.id ?: "")
                        putString("content duration", content?.duration.toString())
                        putString("source", data?.source ?: "")
                        putString("network type", NetworkUtils.getNetworkType(downloadTracker.appContext))
                        putString("download quality", PrefUtils.quality)
                    })
            }
        }
    }

    /**
     * The id chooses which downloads reach this callback: those whose request id equals it, or
     * every download when it is "OBSERVE_ALL". Subclasses implement both the change and the
     * progress methods.
     */
    abstract class DownloadCallback(val id: String) : DownloadChangeListener,
        DownloadProgressListener {
        fun dispatchProgress(state: Download) {
            onProgressUpdate(state)
        }
    }

    /** Listens for changes in the tracked downloads.  */
    interface DownloadChangeListener {
        /** Called when the state of a download changes.  */
        fun onDownloadChanged(
            download: Download
        )
    }

    /**
     * Receives progress from notifyProgressChanged on the main thread. Only the first download
     * that is in STATE_DOWNLOADING is delivered.
     */
    interface DownloadProgressListener {
        fun onProgressUpdate(download: Download)
    }

/**
 * Registered once in init, so the map and the listeners follow every DownloadManager event from
 * then on.
 */
private inner class DownloadManagerListener : DownloadManager.Listener {
    override fun onRequirementsStateChanged(
        downloadManager: DownloadManager,
        requirements: Requirements,
        notMetRequirements: Int
    ) {
        // Reacts only when bit 0x10 of the unmet-requirements flags is set. It shows a long toast
        // and then fetches storage stats for StorageFullLogger.
        if ((notMetRequirements and 0x10) == 0x10) {
            Toast.makeText(
                BaseApplication.getBaseAppContext(),
                "Download stopped!!, Storage low",
                Toast.LENGTH_LONG
            ).show()
            MemoryMonitor.fetchStorageStats(StorageFullLogger)
        }
    }

    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: Exception?
    ) {
        // Updates the counter and launches the analytics coroutines by state; any state not listed
        // changes nothing here.
        when (download.state) {
            Download.STATE_STOPPED -> {
                activeDownloads = 0
            }

            Download.STATE_DOWNLOADING -> {
                // Each event starts its own coroutine on a new scope, so several of them may run
                // at the same time.
                CoroutineScope(Dispatchers.IO).launch {
                    DownloadStartedCoroutine.run(download, this@ExoPlayerDownloadTracker)
                }
            }

            Download.STATE_COMPLETED -> {
                CoroutineScope(Dispatchers.IO).launch {
                    DownloadCompletedCoroutine.run(download, this@ExoPlayerDownloadTracker)
                }
            }

            Download.STATE_FAILED, Download.STATE_REMOVING -> {
                activeDownloads = 0
            }
        }
        // The map is updated for every state, after the state-specific work, so the getters see
        // the latest Download for this URI.
        downloadsByUri.put(download.request.uri, download)
        // Change listeners are called on the DownloadManager callback thread, unlike progress
        // listeners, which are posted to the main thread.
        for (listener in listeners.filter { it.id == "OBSERVE_ALL" || download.request.id == it.id }) {
            listener.onDownloadChanged(download)
        }
    }

    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
        // Drops the URI from the map and then tells the matching listeners, passing the removed
        // Download.
        downloadsByUri.remove(download.request.uri)
        for (listener in listeners.filter { it.id == "OBSERVE_ALL" || download.request.id == it.id }) {
            listener.onDownloadChanged(download)
        }
    }
}

private val appContext: Context
/**
 * A copy-on-write set, so add or remove calls made while the listeners are being notified do not
 * disturb the loop.
 */
private val listeners: CopyOnWriteArraySet<DownloadCallback>
/**
 * A FIFO queue of Content waiting to start. The head is the item being prepared, and contains()
 * compares items with Content's equals.
 */
private val pendingDownloads = ArrayList<Content>()
/**
 * Maps each request URI to its latest Download. The insertion order of the LinkedHashMap carries
 * through to getDownloadsWithState.
 */
private val downloadsByUri: MutableMap<Uri, Download>
private val downloadIndex: DownloadIndex
/**
 * Non-null while one download is being prepared; startDownload launches no new helper until
 * finishDownload clears this field.
 */
private var startDialogHelper: StartDownloadDialogHelper? = null
private val mainHandler = Handler(Looper.getMainLooper())
/**
 * Counts downloading events since the last reset; DownloadStartedCoroutine tracks analytics only
 * when it equals 1.
 */
private var activeDownloads = 0
companion object {
    private const val TAG = "DownloadTracker"
}

/**
 * The listener is registered before the index is loaded, so events that arrive during the load
 * also update the map.
 */
init {
    appContext = context.applicationContext
    listeners = CopyOnWriteArraySet<DownloadCallback>()
    downloadsByUri = LinkedHashMap<Uri, Download>()
    downloadIndex = downloadManager.downloadIndex
    downloadManager.addListener(DownloadManagerListener())
    loadDownloadIndex()
}

fun addListener(listener: DownloadCallback) {
    listeners.add(listener)
}

fun removeListener(listener: DownloadCallback) {
    listeners.remove(listener)
}

/**
 * Queues the content once. A new helper is started only when none is active; otherwise the content
 * waits until finishDownload of the current helper starts it.
 */
fun startDownload(fragmentManager: FragmentManager?, content: Content, fromSource: String) {
    if (!pendingDownloads.contains(content)) {
        pendingDownloads.add(content)
    }
    if (startDialogHelper == null) {
        CoroutineScope(Dispatchers.Main).launch {
            var cont: Content? = null
            // The head of the queue is prepared, not necessarily the content passed in. For
            // example, with [A, B] queued, a call for B prepares A first.
            if (pendingDownloads.isNotEmpty()) {
                cont = pendingDownloads[0]
            } else {
                cont = content
            }
            val mediaItem = MediaItem.Builder()
                .setUri(cont?.url)
                .setMediaId(cont?.id.toString())
                .build()
            val helper = DownloadHelper.forMediaItem(
                appContext,
                mediaItem,
                RenderersFactory(DownloadUtils.getRenderersFactoryProvider()),
                DownloadUtils.getHttpDataSourceFactory()
            )
            // Creating the helper calls downloadHelper.prepare, so preparation begins here on the
            // main thread.
            startDialogHelper =
                StartDownloadDialogHelper(fragmentManager, helper, mediaItem, cont!!, fromSource)
        }
    }
}

/**
 * Fetches a Widevine offline license for the DRM format; it is called only from
 * launchWidevineFetch on an IO coroutine.
 */
private fun downloadWidevineLicense(
    drmFormat: Format,
    drmConfiguration: MediaItem.DrmConfiguration?,
    httpDataSourceFactory: HttpDataSource.Factory?,
    helper: StartDownloadDialogHelper,
    downloadHelper: DownloadHelper
) {
    val licenseHelper = OfflineLicenseHelper.newWidevineInstance(
        drmConfiguration?.licenseUri.toString(),
        drmConfiguration?.forceDefaultLicenseUri ?: false,
        httpDataSourceFactory!!,  /* optionalKeyRequestParameters= */
        drmConfiguration?.licenseRequestHeaders,
        DrmSessionEventListener.EventDispatcher()
    )
    try {
        // Blocks until the license server answers. On success, the key set id is handed to the
        // helper, which then shows track selection.
        val keySetId = licenseHelper.downloadLicense(drmFormat)
        helper.onLicenseReceived(downloadHelper, keySetId)
    } catch (e: DrmSession.DrmSessionException) {
        helper.onLicenseError(e)
        e.printStackTrace()
    } finally {
        // The license helper is released on success, on a DrmSessionException, and on any other
        // exception.
        licenseHelper.release()
    }
}

/**
 * Returns a new list, so callers can hold it while the map keeps changing.
 */
fun getDownloadsWithState(state: Int): List<Download> {
    val downloadsInState = downloadsByUri.filterValues { it.state == state }
    return ArrayList<Download>(downloadsInState.values)
}

fun getDownloadRequest(uri: Uri): DownloadRequest? {
    val download = downloadsByUri.get(uri)
    // Returns null when the URI is unknown or its download failed, so a failed download does not
    // count as an existing request.
    return if (download != null && download.state != Download.STATE_FAILED) download.request else null
}

/**
 * Blocks the calling thread until the Room query on IO finishes, then returns the stored Content
 * whose ids match the request ids of the selected downloads.
 */
fun getDownloads(state: Int): List<Content> {
    return runBlocking(Dispatchers.IO) {
        val downloadsState: MutableMap<Uri, Download> = mutableMapOf<Uri, Download>()
        // A state of -1 takes downloads in any state
        if (state != -1) {
            downloadsState.putAll(downloadsByUri.filterValues { it.state == state })
        } else {
            downloadsState.putAll(downloadsByUri)
        }
        return@runBlocking BaseApplication.application.getAppDatabase().downloadsDao()
            .getDownloadedContents(downloadsState.values.map { it.request.id })
    }
}

/**
 * Returns 0 while the content is queued, -1 when it is unknown, the Download state otherwise. For
 * example, a completed download whose request id differs from content.id gives -1.
 */
fun getDownloadState(content: Content?): Int {
    var result = -1
    if (content != null && pendingDownloads.contains(content)) {
        return 0
    }
    if (!content?.url.isNullOrEmpty() && downloadsByUri.containsKey(Uri.parse(content?.url))) {
        val download = downloadsByUri.get(Uri.parse(content?.url))
        if (download?.state == Download.STATE_COMPLETED) {
            if (isCompletedFromSource(content?.id, content?.url)) {
                result = Download.STATE_COMPLETED
            }
        } else {
            result = download?.state ?: -1
        }
    }
    return result
}

/**
 * True only when the download at this URL is completed and its request id equals the given id;
 * here the id is passed in as source.
 */
fun isCompletedFromSource(source: String?, url: String?): Boolean {
    if (!url.isNullOrEmpty() && downloadsByUri.containsKey(Uri.parse(url))) {
        val download = downloadsByUri.get(Uri.parse(url))
        if (source == download?.request?.id && download?.state == Download.STATE_COMPLETED) {
            return true
        }
    }
    return false
}

/**
 * Copies every stored download into the map. The cursor is closed by use, and an IOException is
 * logged, keeping whatever rows were read before the failure.
 */
fun loadDownloadIndex() {
    try {
        downloadIndex.getDownloads().use { loadedDownloads ->
            while (loadedDownloads.moveToNext()) {
                val download = loadedDownloads.download
                downloadsByUri.put(download.request.uri, download)
            }
        }
    } catch (e: IOException) {
        Log.w(TAG, "Failed to query downloads", e)
    }
}

/**
 * Picks the first download in STATE_DOWNLOADING, or does nothing when there is none. On the main
 * thread it notifies listeners for that content id first, then the "OBSERVE_ALL" listeners.
 */
fun notifyProgressChanged(downloads: List<Download>) {
    CoroutineScope(Dispatchers.Main).launch {
        val download = downloads.firstOrNull { it.state == Download.STATE_DOWNLOADING }
            ?: return@launch

        // Notify listeners for specific content
        for (listener in listeners.filter { it.id == download.request.id }) {
            listener.dispatchProgress(download)
        }

        // Notify listeners listening to all downloads (not just explicit filtering)
        for (listener in listeners.filter { it.id == "OBSERVE_ALL" }) {
            listener.dispatchProgress(download)
        }
    }
}

/**
 * Returns the Job so that finishDownload can cancel a license fetch that is still running.
 */
private fun launchWidevineFetch(
    drmFormat: Format,
    drmConfiguration: MediaItem.DrmConfiguration?,
    httpDataSourceFactory: HttpDataSource.Factory?,
    helper: StartDownloadDialogHelper,
    downloadHelper: DownloadHelper
): Job {
    return CoroutineScope(Dispatchers.IO).launch {
        downloadWidevineLicense(drmFormat, drmConfiguration, httpDataSourceFactory, helper, downloadHelper)
    }
}

    /**
     * Drives one download from preparation to enqueue and is the only helper held in
     * startDialogHelper. The flow is prepare, then an optional DRM license, then track selection,
     * then the request, enqueue and finishDownload.
     */
    inner class StartDownloadDialogHelper(
        private val fragmentHost: FragmentManager?,
        private val downloadHelper: DownloadHelper,
        private val mediaItem: MediaItem,
        private val content: Content,
        private val source: String
    ) :
        DownloadHelper.Callback,
        DialogInterface.OnDismissListener,
        DownloadDialogFragment.TrackSelectionListener {
        private var dialog: DownloadDialogFragment? = null
        private var keySetId: ByteArray? = null
        private var fetchJob: Job? = null

        init {
            // Preparing calls onPrepared or onPrepareError later, so every field of this helper
            // must be set before this line.
            downloadHelper.prepare(this)
        }

        /**
         * Walks periods, then renderers, then track groups, then formats, and returns the first
         * format that carries DRM init data; null means the content is clear.
         */
        fun findDrmFormat(downloadHelper: DownloadHelper): Format? {
            for (i in 0..<downloadHelper.periodCount) {
                val mappedTrackInfo = downloadHelper.getMappedTrackInfo(i)
                for (j in 0..<mappedTrackInfo.rendererCount) {
                    val trackGroups = mappedTrackInfo.getTrackGroups(j)
                    for (k in 0..<trackGroups.length) {
                        val trackGroup = trackGroups.get(k)
                        for (l in 0..<trackGroup.length) {
                            val candidate = trackGroup.getFormat(l)
                            if (candidate.drmInitData != null) return candidate
                        }
                    }
                }
            }
            return null
        }

        /** Returns whether the specification of [DrmInitData] supports offline licenses.  */
        fun supportsDrmScheme(drmInitData: DrmInitData): Boolean {
            // The scheme is supported when at least one scheme entry carries data; with zero
            // entries, the result is false.
            for (i in 0..<drmInitData.schemeDataCount) {
                if (drmInitData.get(i).hasData()) {
                    return true
                }
            }
            return false
        }

        /**
         * Clear content goes straight to track selection. DRM content needs an offline license
         * first, and content whose scheme data lacks data stops here with a toast.
         */
        override fun onPrepared(helper: DownloadHelper) {
            val drmFormat: Format? = findDrmFormat(helper)
            if (drmFormat == null) {
                showTrackSelection(helper, content)
                return
            }
            val drmInitData = drmFormat.drmInitData
            // Check whether the DRM initialization data is supported.
            if (drmInitData != null && !supportsDrmScheme(drmInitData)) {
                Toast.makeText(
                    appContext,
                    R.string.download_start_error_offline_license,
                    Toast.LENGTH_LONG
                ).show()
                Log.d(
                    TAG,
                    ("Downloading content where DRM scheme data is not" + " located in the manifest is not supported")
                )
                return
            }
            // The helper stays active until the license result arrives; a DrmSessionException only
            // shows a toast and writes a log entry.
            fetchJob = launchWidevineFetch(
                drmFormat,
                mediaItem.localConfiguration?.drmConfiguration,
                DownloadUtils.getHttpDataSourceFactory(),
                this,
                helper
            )
        }

        /**
         * Chooses the message for live content or for any other preparation failure, then calls
         * finishDownload so the queue moves on.
         */
        override fun onPrepareError(helper: DownloadHelper, e: IOException) {
            val isLiveContent = e is DownloadHelper.LiveContentUnsupportedException
            val strId: Int =
                if (isLiveContent) R.string.download_live_unsupported else R.string.download_start_error
            val logMessage: String =
                if (isLiveContent) "Downloading live content unsupported" else "Failed to start download"
            Toast.makeText(appContext, strId, Toast.LENGTH_LONG).show()
            Log.e(TAG, logMessage, e)
            finishDownload()
        }

        /**
         * With null parameters, the helper's existing selections are kept. A request with no
         * stream keys returns here without enqueueing or calling finishDownload.
         */
        override fun onTracksSelected(trackSelectionParameters: TrackSelectionParameters?) {
            for (periodIndex in 0..<downloadHelper.periodCount) {
                if (trackSelectionParameters != null) {
                    downloadHelper.clearTrackSelections(periodIndex)
                    downloadHelper.addTrackSelection(periodIndex, trackSelectionParameters)
                }
            }
            val downloadRequest = buildDownloadRequest(content, source)
            if (downloadRequest.streamKeys.isEmpty()) {
                return
            }
            enqueueDownload(content, downloadRequest)
        }

        /**
         * The request id is content.id, or an empty string. The request data is the JSON of the
         * notification data as bytes, and the subtitle falls back from catalogTitle to the catalog
         * title. keySetId is null for clear content.
         */
        private fun buildDownloadRequest(content: Content, source: String): DownloadRequest {
            var subtitle = content.catalogTitle
            if (subtitle.isNullOrEmpty()) {
                subtitle = content.catalog?.title
            }
            return downloadHelper.getDownloadRequest(
                content.id ?: "",
                Gson().toJson(
                    DownloadNotificationData(
                        content.id,
                        subtitle,
                        content.title,
                        source
                    )
                ).encodeToByteArray()
            )
                .copyWithKeySetId(keySetId)
        }

        /**
         * With no periods, or with nothing to choose from, the whole stream is enqueued at once.
         * Otherwise the choice is made in a dialog when a FragmentManager exists, and in a
         * QualityTrackSelector when it does not.
         */
        private fun showTrackSelection(helper: DownloadHelper, content: Content) {
            if (helper.periodCount == 0) {
                Log.i(TAG, "No periods found. Downloading entire stream.")
                enqueueDownload(content, buildDownloadRequest(content, source))
                downloadHelper.release()
                return
            }

            // Only the first period's tracks decide whether there is anything to choose and what
            // is offered.
            val mappedTrackInfo = downloadHelper.getTracks(0)
            if (DownloadDialogFragment.hasDialogContent(mappedTrackInfo)) {
                val trackSelectionParameters =
                    DownloadHelper.getDefaultTrackSelectorParameters(appContext)

                if (fragmentHost != null) {
                    dialog = DownloadDialogFragment
                        .newInstance(
                            R.string.exo_download_description,
                            mappedTrackInfo,
                            trackSelectionParameters,
                            false,
                            false,
                            this,
                            this
                        )
                    dialog?.show(fragmentHost, null)
                } else {
                    // Queued items started from finishDownload pass a null FragmentManager, so
                    // they take this path with the helper as listener.
                    QualityTrackSelector(
                        mappedTrackInfo.groups,
                        false,
                        trackSelectionParameters, this
                    )
                }
            } else {
                Log.i(TAG, "No dialog content. Downloading entire stream.")
                enqueueDownload(content, buildDownloadRequest(content, source))
                downloadHelper.release()
            }
        }

        /**
         * Stores the key set id so that buildDownloadRequest attaches it to the request.
         */
        fun onLicenseReceived(helper: DownloadHelper, keySetId: ByteArray) {
            this.keySetId = keySetId
            showTrackSelection(helper, content)
        }

        fun onLicenseError(e: DrmSession.DrmSessionException) {
            Toast.makeText(
                appContext,
                R.string.download_start_error_offline_license,
                Toast.LENGTH_LONG
            ).show()
            Log.e(TAG, "Failed to fetch offline DRM license", e)
        }

        /**
         * Releases the helper, dismisses the dialog and cancels any license fetch. It then clears
         * the active helper, drops this content from the queue and starts the next head, passing a
         * null FragmentManager and this helper's source.
         */
        fun finishDownload() {
            downloadHelper.release()
            if (dialog != null) {
                dialog?.dismiss()
            }
            if (fetchJob != null) {
                fetchJob?.cancel()
            }
            startDialogHelper = null
            pendingDownloads.remove(content)
            if (pendingDownloads.isNotEmpty()) {
                val nextCon: Content = pendingDownloads.get(0)
                val tracker = this@ExoPlayerDownloadTracker
                tracker.startDownload(null, nextCon, source)
            }
        }

        /**
         * The add request is posted to the main looper and sent as a foreground service start.
         * Recording the Content runs in parallel on IO.
         */
        private fun enqueueDownload(content: Content, downloadRequest: DownloadRequest) {
            mainHandler.post {
                DownloadService.sendAddDownload(
                    appContext,
                    ExoplayerDownloadService::class.java,
                    downloadRequest,
                    true
                )
            }
            CoroutineScope(Dispatchers.IO).launch {
                // Without a signed-in user, no Room row is written, although the download itself
                // is still enqueued.
                val userId = PrefUtils.getUser()?.id ?: return@launch
                val downloadsDao = BaseApplication.application.getAppDatabase().downloadsDao()
                // Copies catalog type, title, id and source onto the Content before it is saved;
                // this overwrites any values the Content already held.
                if (content.catalog != null) {
                    content.catalogType = content.catalog?.type
                    content.catalogTitle = content.catalog?.title
                    content.catalogId = content.catalog?.id
                    content.source = content.catalog?.source
                }
                content.downloadTime = System.currentTimeMillis()
                downloadsDao.insertDownload(Downloads(userId, content.id ?: "", content))
            }
            // Runs right after posting, without waiting for either task, so the next queued item
            // can start at once.
            finishDownload()
        }

        /**
         * Clears the dialog and releases the helper, but leaves startDialogHelper and the queue as
         * they are.
         */
        override fun onDismiss(dialogInterface: DialogInterface) {
            dialog = null
            downloadHelper.release()
        }
    }

}
