/*
 * Turns the outcome of the queue upload into two results: a Resource written to the LiveData and a
 * WorkManager result set on the completer. Each of the three outcomes sets the completer once, so
 * the worker's future finishes; API failures and thrown errors both end the work as failed.
 */
package noice.app.workmanager

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.MutableLiveData
import androidx.work.ListenableWorker
import noice.app.rest.ApiError
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.ResultCallback2

class SubmitQueueCallback(
    private val liveData: MutableLiveData<Resource<Any>>,
    private val completer: CallbackToFutureAdapter.Completer<ListenableWorker.Result>,
) : ResultCallback2<ApiResponse<Any>> {
    override fun onFailure(e: ApiError) {
        liveData.value = Resource.error(e.message)
        completer.set(ListenableWorker.Result.failure())
    }

    override fun onSuccess(data: ApiResponse<Any>, fromServer: Boolean) {
        // The cast widens the Resource built from data.data to Resource<Any> so it fits the
        // LiveData; it is not checked at runtime.
        @Suppress("UNCHECKED_CAST")
        liveData.value = Resource.success(data.data, fromServer) as Resource<Any>
        completer.set(ListenableWorker.Result.success())
    }

    override fun onError(e: Throwable) {
        liveData.value = Resource.error(e.message, Exception(e))
        completer.set(ListenableWorker.Result.failure())
    }
}
