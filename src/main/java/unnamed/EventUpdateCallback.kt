/*
 * Reports the outcome of sending a batch of events to a LiveData as a Resource, and reconciles the
 * local events table with that outcome.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.modules.podcast.model.EventPost
import noice.app.rest.ApiError
import noice.app.rest.Resource

/**
 * On success the sent events are deleted from the local table by their ids; on failure only the
 * first event is written back.
 */
class EventUpdateCallback(val events: List<EventPost>, private val liveData: MutableLiveData<Resource<Any>>): ResultCallback2<ApiResponse<Any>> {

    override fun onFailure(apiError: ApiError) {
        // The isNotEmpty guard keeps events[0] from throwing when the batch is empty.
        if (events.isNotEmpty()) {
            DbHelper.updateEvent(eventPost = events[0])
        }
        liveData.value = Resource.error(apiError.message)
    }

    override fun onSuccess(response: ApiResponse<Any>, cacheAvailable: Boolean) {
        liveData.value = Resource.success(response.data, cacheAvailable)
        // The LiveData is set first, on the calling thread. The delete then runs in a newly
        // created IO-dispatcher scope that is not stored, so it is tied to no caller's lifetime.
        CoroutineScope(Dispatchers.IO).launch {
            BaseApplication.getInstance().appDatabase.eventsDao().deleteEvents(events.map { it.id.toString() })
        }
    }

    override fun onError(t: Throwable) {
        // The same empty-batch guard as onFailure, so both failure paths write back only the first
        // event.
        if (events.isNotEmpty()) {
            DbHelper.updateEvent(eventPost = events[0])
        }
        liveData.value = Resource.error(message = Resource.defaultMessage, exception = Exception(t))
    }
}
