package unnamed

import noice.app.modules.search.model.SearchResult
import noice.app.rest.ApiError
import noice.app.rest.Resource

/**
 * Posts recent-search results; this callback is used for history fetches only, not for live
 * search.
 */
class RecentSearchesCallback(private val liveData: c07<Resource<List<SearchResult>>>) : ResultCallback2<ApiResponse<MutableList<SearchResult>>> {
    override fun onSuccess(data: ApiResponse<MutableList<SearchResult>>, wasCacheAvailable: Boolean) {
        // wasCacheAvailable is forwarded so the UI can show cached history while fresh data is
        // pending.
        liveData.o(Resource.success(data.data, wasCacheAvailable))
    }

    override fun onApiError(e: ApiError) {
        liveData.o(Resource.error(e.message))
    }

    override fun onError(e: Throwable) {
        // Transport or parsing failures keep the cause wrapped in an Exception.
        liveData.o(Resource.error(Resource.defaultMessage, Exception(e)))
    }
}
