/*
 * Maps the three outcomes of a report-comment request onto a LiveData. Success carries the data
 * and the cache flag, while failure and error both post an error Resource, with error wrapping the
 * throwable in an Exception.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.chat.report.ReportCommentData
import noice.app.rest.ApiError
import noice.app.rest.Resource

class ReportCommentCallback(private val liveData: MutableLiveData<Resource<ReportCommentData>>): ResultCallback2<ApiResponse<ReportCommentData>> {

    override fun onFailure(apiError: ApiError) {
        liveData.value = Resource.error(apiError.message)
    }

    override fun onSuccess(response: ApiResponse<ReportCommentData>, cacheAvailable: Boolean) {
        liveData.value = Resource.success(response.data, cacheAvailable)
    }

    override fun onError(t: Throwable) {
        liveData.value = Resource.error(message = Resource.defaultMessage, exception = Exception(t))
    }
}
