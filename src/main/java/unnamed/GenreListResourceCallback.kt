/*
 * Bridges genre-list API callbacks to LiveData observers. On failure only the ApiError message is
 * posted. Unexpected throwables post Resource.defaultMessage and keep the original throwable as
 * the cause of a new Exception.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.modules.onboarding.models.Genre
import noice.app.rest.ApiError
import noice.app.rest.Resource

/**
 * Publishes genre lists from ApiResponse into the MutableLiveData, keeping whether they came from cache.
 */
class GenreListResourceCallback(private val liveData: MutableLiveData<Resource<List<Genre>>>) : ResultCallback2<ApiResponse<List<Genre>>> {

    override fun onFailure(e: ApiError) {
        liveData.postValue(Resource.error(
            e.message
        ))
    }

    override fun onSuccess(data: ApiResponse<List<Genre>>, isCacheAvailable: Boolean) {
        liveData.postValue(Resource.success(data.data, isCacheAvailable))
    }

    override fun onError(e: Throwable) {
        liveData.postValue(Resource.error(message = Resource.defaultMessage, exception = Exception(e)))
    }
}
