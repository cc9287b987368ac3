package noice.app.workmanager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import unnamed.ChannelPodcastRepository

class EventWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    override fun doWork(): Result {
        updateEvents()
        return Result.success()
    }

    // Reads stored events in the background and posts them from the main thread
    fun updateEvents() {
        // The coroutine is launched on a new scope and not awaited, so doWork reports success
        // before any events are read or posted.
        CoroutineScope(Dispatchers.IO).launch {
            val events =
                BaseApplication.getInstance().getAppDatabase().eventsDao().getEvents()

            // An empty table skips creating the repository and posting entirely.
            if (events.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    val t = ChannelPodcastRepository()
                    t.postEvents(events)
                }
            }
        }
    }
}
