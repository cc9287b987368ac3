/*
 * Tracks the current onboarding step and the selected index, and passes genre, preference and
 * completion calls to the repositories, returning their LiveData. Success data pairs the selected
 * index with an optional genre list and is exposed read-only. The post methods copy selectedIndex
 * as it is at call time, so it should be set first.
 */
package noice.app.modules.onboarding.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.onboarding.models.OnBoardingComplete
import noice.app.modules.onboarding.models.OnBoardingSuccessData
import noice.app.modules.onboarding.models.UserPreferenceRequest
import noice.app.rest.Resource
import unnamed.ChannelRepository
import unnamed.DashboardApiRepository
import unnamed.OnBoardingApiRepository

class NewOnBoardingViewModel(private val onBoardingRepository: OnBoardingApiRepository, private val channelRepository: ChannelRepository, private val dashBoardRepository: DashboardApiRepository):ViewModel() {
    private val currentStep = MutableLiveData<Int>()
    fun getCurrentStep():LiveData<Int> = currentStep
    fun fetchGenres(orderBy: String): MutableLiveData<Resource<List<Genre>>> {
        // The orderBy argument is passed on as the repository's type parameter.
        return onBoardingRepository.getGenre(type = orderBy)
    }
    private val successData =
        MutableLiveData<OnBoardingSuccessData>()

    // Read-only view of the success data
    fun getSuccessData(): LiveData<OnBoardingSuccessData>  = successData

    fun savePreferences(request: UserPreferenceRequest): MutableLiveData<Resource<Any>> {
        return channelRepository.updatePreference(request)
    }
    /**
     * Starts at -1 and is read only when a post method builds success data.
     */
    var selectedIndex= -1
    fun setCurrentStep(step:Int){
        // Assigning value directly must happen on the main thread, and the same holds for both
        // post methods.
        this.currentStep.value=step
    }
    fun postSuccess(genreList: List<Genre>) {
        successData.value = OnBoardingSuccessData(selectedIndex, genreList)
    }
    fun postSuccessWithoutGenres() {
        // Carries only the index; the genre list is left to the data class's default.
        successData.value = OnBoardingSuccessData(selectedIndex)
    }
    fun completeOnBoarding(request: OnBoardingComplete):MutableLiveData<Resource<Boolean>> {
        return onBoardingRepository.updateOnBoardingFlag(request)
    }

}
