/*
 * Runs content downloads one at a time in queue order, with the head of downloadQueue as the item
 * in progress. enqueue adds new items and starts a run when the queue is idle.
 * getContentAndSetListener fetches the head's full record when it lacks meta, and handleHead then
 * starts a tracker download or skips an item that is already completed. completeCurrent moves the
 * head into finished and advances, so items leave the queue only through it.
 */
package noice.app.exoplayer

import com.google.android.exoplayer2.offline.Download
import kotlinx.coroutines.Job
import noice.app.BaseApplication
import noice.app.exoplayer.ExoPlayerDownloadTracker.DownloadCallback
import noice.app.modules.podcast.model.Content
import noice.app.rest.ApiError
import noice.app.utils.PrefUtils
import unnamed.ActionEvent
import unnamed.ApiResponse
import unnamed.ApiRepository
import org.greenrobot.eventbus.EventBus
import unnamed.ResultCallback2

class DownloadQueue {
    companion object

    var downloadListener: DownloadCallback? = null
    var finished = arrayListOf<Content>()
    private var downloadQueue = arrayListOf<Content>()
    /**
     * -1 before any run, 2 while processing, 3 once the queue has drained; enqueue starts a run
     * only from -1 or 3.
     */
    var state: Int = -1
    var currentJob: Job? = null

    val queue get() = downloadQueue

    /**
     * Items already queued or finished (by equals) are skipped, so an item finished once is not
     * queued again by this instance. Because state becomes 2 on the first add, later items in the
     * same call only join the queue.
     */
    fun enqueue(downloadQueue: ArrayList<Content>, source: String) {
        for (content in downloadQueue) {
            if (!this.downloadQueue.contains(content) && !finished.contains(content)) {
                this.downloadQueue.add(content)
                if (state == -1 || state == 3) {
                    state = 2
                    getContentAndSetListener(source)
                }
            }
        }
    }

    fun getContentAndSetListener(source: String) {
        if (downloadQueue.isNotEmpty()) {
            // A head with an id and meta is used as is; one with an id but no meta is fetched
            // first; one without an id is finished at once.
            if (!downloadQueue[0].id.isNullOrEmpty() && downloadQueue[0].meta != null)
                handleHead(source)
            else if (!downloadQueue[0].id.isNullOrEmpty()) {
                val body = hashMapOf<String, String>()

                currentJob = BaseApplication.doServerCall(
                    { ApiRepository.fetchContent(downloadQueue[0].id!!, body) },
                    object : ResultCallback2<ApiResponse<Content>> {
                        override fun onSuccess(data: ApiResponse<Content>, isExpired: Boolean) {
                            // A success with null data finishes the head and the queue moves on.
                            if (data.data != null) {
                                downloadQueue[0] = data.data!!
                                handleHead(source)
                            } else {
                                completeCurrent(source)
                            }
                        }

                        // Failure and error both finish the head, so one failing item does not
                        // stall the rest of the queue.
                        override fun onFailure(e: ApiError) {
                            completeCurrent(source)
                        }

                        override fun onError(e: Throwable) {
                            completeCurrent(source)
                        }
                    }
                )
            } else {
                completeCurrent(source)
            }
        }
    }

    /**
     * The head's tracker listener is removed first so it cannot react to downloads once the next
     * item becomes the head.
     */
    private fun completeCurrent(source: String) {
        downloadListener?.apply {
            BaseApplication.application.getTrackerInstance().removeListener(this)
        }
        if (downloadQueue.isNotEmpty()) {
            finished.add(downloadQueue[0])
            downloadQueue.removeAt(0)
            if (downloadQueue.isNotEmpty()) {
                // Repeats until a head needs asynchronous work or the queue empties, together with
                // the preference flag marking the run as over.
                getContentAndSetListener(source)
            } else {
                state = 3
                PrefUtils.setDownloadQueueRunning(false)
            }
        } else {
            state = 3
            PrefUtils.setDownloadQueueRunning(false)
        }
    }

    /**
     * Cancels only the pending content fetch; the queue contents and any tracker download already
     * started are untouched.
     */
    fun cancelFetch() {
        currentJob?.cancel()
        currentJob = null
    }

    /**
     * Requires a non-empty queue, since it reads downloadQueue[0]. The listener finishes the head
     * only when the tracker reports a completed download; progress updates and other states are
     * ignored.
     */
    fun startDownload(source: String) {
        if (!downloadQueue[0].id.isNullOrEmpty()) {
            val listener = object : DownloadCallback(downloadQueue[0].id ?: "") {
                override fun onDownloadChanged(download: Download) {
                    // state 3 ends the head item, so the queue moves on
                    if (download.state == Download.STATE_COMPLETED) {
                        // Posted before completeCurrent, while downloadQueue[0] is still the item
                        // that just completed.
                        EventBus.getDefault().post(ActionEvent(downloadQueue[0], 141))
                        completeCurrent(source)
                    }
                }

                override fun onProgressUpdate(download: Download) {
                }
            }
            downloadListener = listener
            BaseApplication.application.getTrackerInstance().addListener(listener)

        }
    }

    /**
     * The tracker download is started only if the tracker does not report this id and url as
     * completed; otherwise the head counts as finished immediately.
     */
    private fun handleHead(source: String) {
        if (!BaseApplication.application.getTrackerInstance().isCompletedFromSource(downloadQueue[0].id, downloadQueue[0].url)) {
            BaseApplication.application.getTrackerInstance().startDownload(null, downloadQueue[0], source)
            startDownload(source)

        } else {
            completeCurrent(source)
        }
    }
}
