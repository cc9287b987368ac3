package unnamed

import noice.app.modules.search.model.SearchResult
import noice.app.rest.ApiError
import noice.app.rest.Resource

/**
 * Posts live search results for SearchRepository.search as a Resource on liveData.
 */
class SearchCallback(private val liveData: c07<Resource<List<SearchResult>>>) : ResultCallback2<ApiResponse<MutableList<SearchResult>>> {
    override fun onSuccess(data: ApiResponse<MutableList<SearchResult>>, wasCacheAvailable: Boolean) {
        // Success keeps the cache flag, so a cached result and a fresh one may both arrive.
        liveData.o(Resource.success(data.data, wasCacheAvailable))
    }

    override fun onApiError(e: ApiError) {
        liveData.o(Resource.error(e.message))
    }

    override fun onError(e: Throwable) {
        // Non-API throwables show Resource.defaultMessage, with the cause wrapped.
        liveData.o(Resource.error(Resource.defaultMessage, Exception(e)))
    }
}
