package unnamed

import androidx.lifecycle.LiveData
import noice.app.modules.onboarding.models.Genre
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

/** The user's stored preferences of one entity type (e.g. "genre"); [header] overrides the signed-in token. */
class GetUserPreferencesUseCase(private val repository: ProfileRepository) {
    fun fetchPreferences(entityType: String?, header: String?): LiveData<Resource<ApiResponse<List<Genre>>>> =
        repository.call { repository.catalogApi.getUserPreference(header ?: PrefUtils.getBearerToken(), entityType) }
}
