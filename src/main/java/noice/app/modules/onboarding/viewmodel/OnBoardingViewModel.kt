/*
 * Exposes the onboarding and account calls to the UI by forwarding each one to the injected
 * repository and returning the LiveData it produces, so callers observe results there rather than
 * receiving values directly. The view model keeps no state besides the repository reference, and
 * no call depends on another having run first.
 */
package noice.app.modules.onboarding.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import noice.app.model.AppCDNConfig
import noice.app.model.user.User
import noice.app.model.user.preference.PreferenceData
import noice.app.modules.onboarding.models.Address
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.onboarding.models.GenreUpdateRequest
import noice.app.modules.onboarding.models.LoginRequest
import noice.app.modules.onboarding.models.LoginResponse
import noice.app.modules.onboarding.models.OnBoardingComplete
import noice.app.rest.Resource
import unnamed.ApiPayload
import unnamed.BitmovinUserData as AppSettings
import okhttp3.RequestBody
import okhttp3.MultipartBody
import unnamed.OnBoardingApiRepository

class OnBoardingViewModel(private val repository: OnBoardingApiRepository) : ViewModel() {

    fun getCdnConfig(): LiveData<Resource<AppCDNConfig>> = repository.getCdnConfig()
    fun getSettings(): LiveData<Resource<AppSettings>> = repository.getAppSettings()
    fun getGenres(): MutableLiveData<Resource<List<Genre>>> = repository.getGenre()
    /**
     * Only calls repository.loadQueue(); whatever reset means is decided entirely by the
     * repository.
     */
    fun reset() {
        repository.loadQueue()
    }

    /**
     * Hands back the LiveData from repository.startJobLoop() unchanged, so what it emits and when
     * comes only from the repository.
     */
    fun observeComplete(): LiveData<Boolean> = repository.startJobLoop()
    fun fetchAddresses(map: HashMap<String, Any>): MutableLiveData<Resource<List<Address>>> {
        return repository.getLocations(map)
    }

    fun signIn(map: HashMap<String, String>): LiveData<Resource<ApiPayload<User>?>> {
        return repository.getUser(map)
    }

    fun getPreferences(): MutableLiveData<Resource<PreferenceData>> {
        return repository.getUserPreference()
    }

    /**
     * The email is passed to the repository separately from the request object rather than read
     * from it.
     */
    fun submitLogin(
        request: LoginRequest,
        userEmail: String
    ): MutableLiveData<Resource<LoginResponse>> {
        return repository.login(request, userEmail)
    }

    fun updateGenres(request: GenreUpdateRequest): MutableLiveData<Resource<Any>> {
        return repository.updateGenre(request)
    }

    fun completeOnBoarding(request: OnBoardingComplete): MutableLiveData<Resource<Boolean>> {
        return repository.updateOnBoardingFlag(request)
    }

    /**
     * The image part may be null and is passed through as is; the map carries the other fields
     * already wrapped as multipart RequestBody values.
     */
    fun submitPreferences(
        image: MultipartBody.Part?,
        map: HashMap<String, RequestBody>
    ): MutableLiveData<Resource<Boolean>> {
        return repository.updateUserDetails(image, map)
    }

    fun validateName(name: String): MutableLiveData<Resource<Boolean>> {
        return repository.validateUserName(name)
    }
}
