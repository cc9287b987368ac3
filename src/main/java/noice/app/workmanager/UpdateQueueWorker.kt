/*
 * Sends a snapshot of the player queue to the server as background work. enqueueWork chains runs
 * under one unique name. startWork wraps doWork in a future. doWork builds the request from the
 * queue's priority groups and passes the completer to SubmitQueueCallback, which sets the result
 * when the server call returns.
 */
package noice.app.workmanager

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.MutableLiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import noice.app.BaseApplication
import noice.app.enums.Priority
import noice.app.modules.media.model.Queue
import noice.app.modules.media.model.QueueItem
import noice.app.modules.media.model.QueueObject
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import unnamed.ApiRepository
import unnamed.PlayerQueue

/**
 * Worker that sends the current [PlayerQueue] to the server
 * */
class UpdateQueueWorker(
    context: Context, workerParams: WorkerParameters
) : ListenableWorker(context, workerParams) {

    companion object {
        /**
         * This is also the unique work name, so every enqueueWork call joins the same chain.
         */
        val TAG: String = UpdateQueueWorker::class.java.simpleName

        /**
         * Enqueue work for syncing queue, after work that is already queued
         * @see UpdateQueueWorker
         * */
        fun enqueueWork(): Operation {

            // APPEND_OR_REPLACE runs a second call's upload after the pending or running one, so
            // uploads reach the server in order and the last one reads the latest queue.
            return WorkManager.getInstance(BaseApplication.appContext).beginUniqueWork(
                TAG, ExistingWorkPolicy.APPEND_OR_REPLACE, OneTimeWorkRequest.from(UpdateQueueWorker::class.java)
            ).enqueue()
        }
    }

    /**
     * An empty queue ends at once with success and makes no server call.
     */
    fun doWork(completer: CallbackToFutureAdapter.Completer<Result>) {

        val queue = PlayerQueue.getQueue()

        if(queue.isEmpty()){
            completer.set(Result.success())
            return
        }
        // Only the first PLAYING item counts. With none, currentPlaying holds a null id. Radio
        // items are sent by catalogId, all others by id.
        var exoPlayerItem = queue.find { it.priority == Priority.PLAYING.type }

        val currentPlaying = if(exoPlayerItem?.isRadio == true){
            QueueItem(exoPlayerItem.catalogId)
        }else {
            QueueItem(exoPlayerItem?.id)
        }

        // Each group keeps its queue order and is reduced to ids. Items with any other priority
        // value are left out of the request.
        val manualQueue = queue.filter { it.priority == Priority.MANUAL.type }.mapTo(ArrayList()) { QueueItem(it.id) }
        val automaticQueue = queue.filter { it.priority == Priority.AUTOMATIC.type }.mapTo(ArrayList()) { QueueItem(it.id) }

        val autoplayBoostScaleLevel = if (queue.size > 0) {
            PrefUtils.autoplayBoostScaleLevel.toString()
        } else {
            ""
        }

        // A playing item sends its own subtype, or an empty string when that is null; with no
        // playing item, "podcast" is sent.
        val entitySubType = if (exoPlayerItem != null) {
            exoPlayerItem.entitySubType ?: ""
        } else {
            "podcast"
        }

        // Logged-in users are sent under their account id and guests under guestId, each falling
        // back to an empty string. pageSource comes from queue[0], which exists because the empty
        // case returned earlier.
        val queueRequest = if (PrefUtils.isLoggedIn) {
            val userId = PrefUtils.userDetails?.id ?: ""

            val queueObject = QueueObject(
                entitySubType,
                autoplayBoostScaleLevel,
                queue[0].pageSource ?: "",
                currentPlaying,
                manualQueue,
                automaticQueue
            )
            Queue(userId, queueObject)
        } else {

            val userId = PrefUtils.guestId ?: ""
            val queueObject = QueueObject(
                entitySubType,
                autoplayBoostScaleLevel,
                queue[0].pageSource ?: "",
                currentPlaying,
                manualQueue,
                automaticQueue
            )

            Queue(userId, queueObject)
        }

        val postData = MutableLiveData<Resource<Any>>()

        // The work is not done when doWork returns. It finishes only when SubmitQueueCallback sets
        // the completer from the server call's outcome.
        BaseApplication.doServerCall(suspend { ApiRepository.updateQueue(queueRequest) },
            SubmitQueueCallback(postData, completer))
    }

    /**
     * getFuture calls doWork with the completer at once. The future then takes whichever result
     * doWork or the callback sets.
     */
    override fun startWork(): ListenableFuture<Result> {
        return CallbackToFutureAdapter.getFuture { doWork(it) }
    }
}
