/*
 * Fetches all genres using the stored bearer token and the caller's sort key, and reshapes the
 * result for callers.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import noice.app.modules.onboarding.models.Genre
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

/** All genres, in the server's order [orderBy] (e.g. "weight"). */
class GetGenreUseCase(private val repository: ProfileRepository) {
    fun fetchGenres(orderBy: String?): LiveData<Resource<List<Genre>>> =
        repository.call { repository.catalogApi.getGenre(PrefUtils.getBearerToken(), null, orderBy) }.map {
            // Unwraps the response envelope: data becomes the inner list, or null if absent, while
            // status and error details pass through unchanged.
            Resource(it.status, it.data?.data, it.message, it.wasCacheAvailable, it.statusCodes, it.exception)
        }
}
