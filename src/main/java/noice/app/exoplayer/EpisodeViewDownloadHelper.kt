/*
 * Keeps a RecyclerView of Content items in step with episode downloads, and handles item clicks
 * that start a download, confirm and report a deletion, or open a content page. It listens on the
 * EventBus for download action events. Once one touches a listed item, it attaches a single
 * tracker listener whose callbacks write each matching item's state and progress and refresh its
 * row. With a LifecycleOwner, bus registration waits for ON_CREATE, and ON_DESTROY drops both the
 * bus subscription and the tracker listener; without one, it registers at once.
 */
package noice.app.exoplayer

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.exoplayer2.offline.Download
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.modules.podcast.model.Content
import noice.app.rest.ApiError
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionEvent
import unnamed.AnalyticsTracker
import unnamed.ApiRepository
import unnamed.ApiResponse
import unnamed.BooleanCallback
import unnamed.ConfirmDialog
import unnamed.DownloadUtils
import unnamed.BaseListAdapter
import unnamed.PlayerAnalytics
import unnamed.ResultCallback2

/**
 * When contents is null, items are read from the adapter on each use, so the helper follows
 * whatever list the adapter currently holds.
 */
class EpisodeViewDownloadHelper(
    owner: LifecycleOwner?,
    private val contents: ArrayList<Content>? = null,
    val recyclerView: RecyclerView,
    private val fragmentManager: FragmentManager? = null,
    private val pageSource: String = "",
    private val extraData: ExtraData? = null
) : BooleanCallback<Pair<Content, String>>, LifecycleObserver {

    /**
     * Posted true only when completedCount reaches totalCount during a bulk queue.
     */
    private val downloadCompleted = MutableLiveData<Boolean>()
    private var downloadObserver: ExoPlayerDownloadTracker.DownloadCallback? = null
    /**
     * Set only by queueDownloads; while it is 0, the first completion makes completedCount 1, so
     * downloadCompleted is never posted.
     */
    private var totalCount = 0
    private var completedCount = 0
    private var listener: BooleanCallback<Pair<Content, String>>? = null

    /**
     * Change animations are turned off below so that the frequent notifyItemChanged calls from
     * progress updates redraw rows in place.
     */
    init {
        if (owner == null) {
            registerEventBus()
        } else {
            owner.lifecycle.addObserver(this)
        }
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Dispatches on the click type code; codes not listed here are ignored.
     */
    override fun onClickAction(data: Pair<Content, String>, type: Int) {
        val content = data.first
        when (type) {
            // start the download of a single content
            135 -> {
                BaseApplication.application.getTrackerInstance().startDownload(
                    null,
                    content, data.second
                )
                // Broadcast so that every registered helper, this one included, marks the item as
                // queued and begins observing the tracker.
                EventBus.getDefault().post(ActionEvent(content, type))
            }
            // ask before deleting a downloaded content
            137 -> {
                // Without a FragmentManager the dialog cannot be shown, so a delete click does
                // nothing.
                if (fragmentManager != null) {
                    ConfirmDialog.Builder()
                        .title(recyclerView.context.getString(R.string.delete_download))
                        .message(recyclerView.context.getString(R.string.delete_dowload_msg))
                        .listener(DeleteConfirmListener(content, this, type))
                        .show(fragmentManager)
                }
            }
            // open the content page
            155 -> {
                // Missing ids and titles are logged as empty strings rather than null.
                AnalyticsTracker.logContentSelected(
                    vertical = content.entitySubType, eventName = "content_opened",
                    id = content.id ?: "", title = content.title ?: "",
                    catalogId = content.catalog?.id ?: "",
                    catalogName = content.catalog?.title ?: ""
                )
                EventBus.getDefault().post(
                    OpenIndexEvent(
                        "OPEN_CONTENT_PAGE", content.id, pageSource, extraData = extraData
                    )
                )
            }
            158 -> {
                // Forwarded with an empty second value, so any source string from the click is
                // dropped.
                listener?.onClickAction(Pair(content, ""), type)
            }
        }
    }

    /**
     * Each call builds a new list, but it holds the same Content objects, so state written to an
     * element shows in the adapter.
     */
    private fun resolveContents() = contents ?: if (recyclerView.adapter is BaseListAdapter<*>) {
        val adapter = recyclerView.adapter as BaseListAdapter<*>
        ArrayList(adapter.items.filterIsInstance(Content::class.java))
    } else ArrayList<Content>()

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        registerEventBus()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        unregisterObserver()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: ActionEvent) {
        if (event.type == 135) {
            // The index found in one resolved list is then used on a fresh one; both match only
            // while the adapter's items are unchanged.
            val indexOf = resolveContents().indexOf(event.data as Content)
            if (indexOf != -1) {
                // State 0 marks the row as queued until the tracker reports real progress.
                resolveContents()[indexOf].downloadState = 0
                recyclerView.adapter?.notifyItemChanged(indexOf)
                startObserving()
            }
        } else if (event.type == 154) {
            // Builds a Content from only the id and relies on Content's equality to find it in the
            // list.
            if (resolveContents().contains(
                    Content(
                        event.data as String
                    )
                )
            ) startObserving()
        }
    }

    private fun notifyDownloadProgress(download: Download) {
        // Runs on Main so the item fields and the adapter are touched on the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            // Matches rows by comparing the download request id with the content id.
            resolveContents().filter { it.id == download.request.id }.forEach {
                val indexOf = resolveContents().indexOf(it)
                if (indexOf != -1) {
                    it.downloadState = download.state
                    // The float percentage is truncated, for example 42.7 becomes 42.
                    it.downloadProgress = download.percentDownloaded.toInt()
                    recyclerView.adapter?.notifyItemChanged(indexOf)
                }
            }
        }
    }

    fun getDownloadCompletedState(): MutableLiveData<Boolean> {
        return downloadCompleted
    }

    fun queueDownloads(source: String) {
        // The completion check runs on IO, and the UI work is moved back to Main below.
        CoroutineScope(Dispatchers.IO).launch {
            val filter = resolveContents().filterNot {
                BaseApplication.application.getTrackerInstance().isCompletedFromSource(
                    it.id, it.url
                )
            }
            // If every item is already downloaded, the counters stay as they were and nothing is
            // queued.
            if (filter.isNotEmpty()) {
                // For example, 5 items with 2 already done give totalCount 3, and
                // downloadCompleted is posted after the third completion callback.
                totalCount = filter.size
                completedCount = 0
                CoroutineScope(Dispatchers.Main).launch {
                    // The listener is attached before the downloads start so their first callbacks
                    // are not missed.
                    startObserving()
                    for (content in filter) {
                        BaseApplication.application.getTrackerInstance().startDownload(
                            null,
                            content, source
                        )
                    }
                }
            }
        }
    }

    private fun unregisterObserver() {
        if (downloadObserver != null) {
            BaseApplication.application.getTrackerInstance().removeListener(downloadObserver!!)
        }
    }

    private fun reportDownloadCount(content: Content) {
        // Falls back from catalogType to the catalog's type to entitySubType, and ends with an
        // empty string.
        val type = content.catalogType
            ?: content.catalog?.type ?: content.entitySubType ?: ""
        val event =
            if (type == "audiobook") "total audiobook chapter downloads" else "total $type episode downloads"
        // Tracked with -1 because this is called after a download is removed.
        PlayerAnalytics.trackIntEvent(event, -1)
    }

    private fun sendRemoveEvent(content: Content) {
        val mediaAction =
            MediaAction("download", 0.0, content.id, "content", PrefUtils.user?.id.toString(),
                content.catalogType ?: content.catalog?.type ?: "", null)

        // The server result is ignored because NoOpApiCallback has empty handlers.
        BaseApplication.launchApiCall({ ApiRepository.performAction(mediaAction) }, NoOpApiCallback())
        // The elapsed time and duration default to 0 when missing.
        AnalyticsTracker.logContentQueued(
            content.catalogType ?: content.catalog?.type ?: "", content.id ?: "",
            content.id, "content_removed", "",
            "${content.meta?.timeElapsed ?: 0L}",
            "${content.duration ?: 0L}", "",
            content.catalogTitle ?: "", content.title ?: ""
        )

        reportDownloadCount(content)
    }

    private fun startObserving() {
        // The guard keeps one tracker listener per helper, however many events call this.
        if (downloadObserver != null) return
        // Every tracker download reaches this listener, so completedCount rises on any completion,
        // not only on items queued by this helper.
        downloadObserver = object : ExoPlayerDownloadTracker.DownloadCallback("OBSERVE_ALL") {
            override fun onDownloadChanged(download: Download) {
                if (download.state == Download.STATE_COMPLETED) {
                    completedCount++
                    if (completedCount == totalCount) downloadCompleted.postValue(true)
                }
                notifyDownloadProgress(download)
            }

            override fun onProgressUpdate(download: Download) {
                notifyDownloadProgress(download)
            }
        }
        BaseApplication.application.getTrackerInstance().addListener(downloadObserver!!)
    }

    private fun registerEventBus() {
        // The guard prevents a second EventBus registration when init and ON_CREATE both call
        // this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Receives the delete dialog's answer for one Content and performs the removal through the
     * helper.
     */
    class DeleteConfirmListener(
        private val content: Content,
        private val helper: EpisodeViewDownloadHelper,
        private val actionType: Int
    ) : BooleanCallback<Boolean> {

        override fun onClickAction(data: Boolean, type: Int) {
            // Only the positive button removes the file, records the removal and broadcasts the
            // event; any other answer leaves the download in place.
            if (type == ConfirmDialog.POSITIVE) {
                content.id?.let { DownloadUtils.removeDownload(it) }
                helper.sendRemoveEvent(content)
                EventBus.getDefault().post(ActionEvent(content, actionType))
            }
        }
    }

    /**
     * Satisfies the callback that launchApiCall requires while discarding success and every error.
     */
    class NoOpApiCallback : ResultCallback2<ApiResponse<Community>> {
        override fun onApiError(apiError: ApiError) {
        }

        override fun onSuccess(data: ApiResponse<Community>, empty: Boolean) {
        }

        override fun onError(throwable: Throwable) {
        }

    }
}
