/*
 * Exposes search, recent-search deletion, home segments and search-event logging to the UI, each
 * as LiveData the caller observes for a Resource result.
 */
package noice.app.modules.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.search.model.SearchEventRequest
import noice.app.modules.search.model.SearchResult
import noice.app.rest.Resource
import unnamed.OnBoardingApiRepository
import unnamed.SearchRepository

/**
 * Thin pass-through to SearchRepository; each method returns the repository's MutableLiveData without
 * transforming it.
 */
class SearchViewModel(
    private val onBoardingApiRepository: OnBoardingApiRepository,
    private val searchRepository: SearchRepository,
) : ViewModel() {
    /**
     * Clears recent searches for the given term only; deleteSearch also takes an entry id.
     */
    fun deleteSearches(searchedTerm: String): MutableLiveData<Resource<Any>> {
        return searchRepository.deleteRecentSearches(searchedTerm)
    }

    fun deleteSearch(searchedTerm: String, id: String): MutableLiveData<Resource<Any>> {
        return searchRepository.deleteRecentSearch(searchedTerm, id)
    }

    /**
     * Passes the filter and the map to getHomeSegmentList as given.
     */
    fun getHomeSegments(filter: String, map: java.util.HashMap<String, String>): MutableLiveData<Resource<List<HomeSegment>>> {
        return searchRepository.getHomeSegmentList(filter, map)
    }

    /**
     * Despite its name, this fetches recent searches through getRecentSearches rather than calling
     * search.
     */
    fun searchBlocking(map: java.util.HashMap<String, String>): MutableLiveData<Resource<List<SearchResult>>> {
        return searchRepository.getRecentSearches(map)
    }

    fun logSearchEvent(request: SearchEventRequest): MutableLiveData<Resource<Any>> {
        return searchRepository.postSearchEvent(request)
    }

    /**
     * Forwards the parameter map unchanged to the repository's search.
     */
    fun search(map: java.util.HashMap<String, String>): MutableLiveData<Resource<List<SearchResult>>> {
        return searchRepository.search(map)
    }
}
