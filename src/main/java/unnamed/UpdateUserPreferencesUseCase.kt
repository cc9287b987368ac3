/*
 * Sends the preference request with the stored bearer token; repository.call returns the outcome
 * as LiveData.
 */
package unnamed

import androidx.lifecycle.LiveData
import noice.app.modules.onboarding.models.UserPreferenceRequest
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

/** Replaces the user's stored preferences (e.g. the chosen genres). */
class UpdateUserPreferencesUseCase(private val repository: ProfileRepository) {
    /**
     * The token is read anew on every save.
     */
    fun save(request: UserPreferenceRequest): LiveData<Resource<ApiResponse<Any>>> =
        repository.call { repository.catalogApi.updateUserPreference(PrefUtils.getBearerToken(), request) }
}
