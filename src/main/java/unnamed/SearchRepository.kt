/*
 * Offers search-related requests to callers as LiveData. Every method creates a new
 * MutableLiveData, passes a request lambda and a matching callback to
 * BaseApplication.executeApiCall, and returns the LiveData. The callback turns the outcome into a
 * success or error Resource on that LiveData. Only search uses the injected SearchApiInterface;
 * the other methods go through ApiRepository.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import noice.app.BaseApplication
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.search.model.SearchEventRequest
import noice.app.modules.search.model.SearchResult
import noice.app.rest.Resource
import noice.app.rest.apiinterfaces.SearchApiInterface
import noice.app.utils.PrefUtils

/**
 * Each call returns a fresh MutableLiveData that is fed by one callback, so observers of one request never see
 * another request's results.
 */
class SearchRepository(private val searchApiInterface: SearchApiInterface) {

    /**
     * PrefUtils.pageName is read inside the lambda, so the request uses the value current when
     * executeApiCall runs it, not when search was called.
     */
    fun search(map: HashMap<String, String>): MutableLiveData<Resource<List<SearchResult>>> {
        val liveData = MutableLiveData<Resource<List<SearchResult>>>()
        // The MutableLiveData is returned before the call finishes, so callers should observe it rather than
        // read a value right away.
        BaseApplication.executeApiCall({ searchApiInterface.search(PrefUtils.pageName, map) }, SearchCallback(liveData))
        return liveData
    }

    /**
     * The callback receives a MutableList but this LiveData exposes a read-only List.
     */
    fun getRecentSearches(map: HashMap<String, String>): MutableLiveData<Resource<List<SearchResult>>> {
        val liveData = MutableLiveData<Resource<List<SearchResult>>>()
        BaseApplication.executeApiCall({ ApiRepository.fetchRecentSearches(map) }, RecentSearchesCallback(liveData))
        return liveData
    }

    fun postSearchEvent(request: SearchEventRequest): MutableLiveData<Resource<Any>> {
        val liveData = MutableLiveData<Resource<Any>>()
        BaseApplication.executeApiCall({ ApiRepository.postSearchEvent(request) }, PostSearchEventCallback(liveData))
        return liveData
    }

    /**
     * The filter is passed separately from the map to fetchHomeSegmentList.
     */
    fun getHomeSegmentList(filter: String, map: HashMap<String, String>): MutableLiveData<Resource<List<HomeSegment>>> {
        val liveData = MutableLiveData<Resource<List<HomeSegment>>>()
        BaseApplication.executeApiCall({ ApiRepository.fetchHomeSegmentList(filter, map) }, HomeSegmentListCallback(liveData))
        return liveData
    }

    /**
     * Sends only searchedTerm to deleteUserHistory; deleteRecentSearch below also sends an id, via
     * deleteSpecificUserHistory.
     */
    fun deleteRecentSearches(searchedTerm: String): MutableLiveData<Resource<Any>> {
        val liveData = MutableLiveData<Resource<Any>>()
        BaseApplication.executeApiCall({ ApiRepository.deleteUserHistory(searchedTerm) }, DeleteRecentSearchesCallback(liveData))
        return liveData
    }

    fun deleteRecentSearch(searchedTerm: String, id: String): MutableLiveData<Resource<Any>> {
        val liveData = MutableLiveData<Resource<Any>>()
        BaseApplication.executeApiCall({ ApiRepository.deleteSpecificUserHistory(searchedTerm, id) }, DeleteRecentSearchCallback(liveData))
        return liveData
    }
}
