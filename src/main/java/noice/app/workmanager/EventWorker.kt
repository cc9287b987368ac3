package noice.app.workmanager

import android.content.Context
import androidx.lifecycle.asFlow
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import unnamed.ChannelPodcastRepository
import unnamed.ResourceStatus

class EventWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    override fun doWork(): Result {
        return if (updateEvents()?.status == ResourceStatus.ERROR) Result.retry() else Result.success()
    }

    // Reads stored events in the background and posts them from the main thread
    fun updateEvents() =
        // The work waits for the post's result, so a failed upload is retried and a stopped
        // process does not count as sent.
        runBlocking(Dispatchers.IO) {
            val events =
                BaseApplication.getInstance().getAppDatabase().eventsDao().getEvents()

            // An empty table skips creating the repository and posting entirely.
            if (events.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    val t = ChannelPodcastRepository()
                    t.postEvents(events).asFlow().first()
                }
            } else null
        }
}
