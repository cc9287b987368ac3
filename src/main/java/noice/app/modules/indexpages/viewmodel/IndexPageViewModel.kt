/*
 * Passes genre-detail and genre channel-list requests straight to the repository and returns its
 * LiveData unchanged, so observers get Resource-wrapped ApiResponse results; the ViewModel itself
 * holds no state.
 */
package noice.app.modules.indexpages.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.podcast.model.Channel
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.IndexPageRepository

/**
 * ViewModel for index pages: a genre and its channel lists.
 */
class IndexPageViewModel(
    private val repository: IndexPageRepository
) : ViewModel() {

    fun fetchGenre(id: String): LiveData<Resource<ApiResponse<Genre>>?> {
        return repository.getGenreDetail(id)
    }

    /**
     * The same genre id is sent with the map, which goes to the repository unchanged.
     */
    fun fetchChannels(id: String, map: HashMap<String, String>): LiveData<Resource<ApiResponse<List<Channel>>>?> {
        return repository.getGenreLists(id, map)
    }
}
