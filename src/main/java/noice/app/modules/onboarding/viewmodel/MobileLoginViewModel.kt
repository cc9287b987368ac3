/*
 * Holds the phone login state (number, selected country, country list, captcha helper) and passes
 * OTP, login, session and country calls to the repositories, returning their LiveData. Phone
 * display text is built from phoneNumber and the selected country's dialing code. A login attempt
 * counter with its last attempt time is kept in PrefUtils: incrementLoginAttempts raises it and
 * canAttemptLogin reads it, clearing it after 24 quiet hours.
 */
package noice.app.modules.onboarding.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import noice.app.model.user.User
import noice.app.modules.onboarding.models.Country
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.modules.onboarding.models.LoginRequest
import noice.app.modules.onboarding.models.LoginResponse
import noice.app.modules.onboarding.models.MobileLoginRequest
import noice.app.modules.onboarding.models.OtpResponse
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import unnamed.ApiPayload
import unnamed.CompleteListener
import unnamed.CountryRepository
import unnamed.OnBoardingApiRepository
import unnamed.ReCaptchaHelper
import java.util.ArrayList
import java.util.HashMap

class MobileLoginViewModel(
    private val repository: OnBoardingApiRepository,
    private val countryRepository: CountryRepository
) : ViewModel() {
    /**
     * Must be assigned before verifyRecaptcha runs, or accessing it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reCaptchaHelper : ReCaptchaHelper
    var loginChangeEvent: LoginChangeEvent? = null
    var phoneNumber = ""
    var countries: ArrayList<Country> = arrayListOf()
    var selectedCountry = MutableLiveData<Country>()




    fun fetchCountries(): LiveData<Resource<List<Country>>?> {
        return countryRepository.countriesLiveData
    }

    fun getCountryList() = countries
    fun verifyRecaptcha(source: String,
                        completeListener: CompleteListener<ReCaptchaHelper.ReCaptchaResponse>){
        // Sends the current phoneNumber, so it should be set before the captcha is shown.
        reCaptchaHelper.displayCaptcha(source,phoneNumber,completeListener)
    }
    fun getCountryCode(): String {
        // With no country selected this returns the text "null", because toString on a null value
        // gives that.
        return selectedCountry.value?.dialingCode.toString()
    }

    fun getFormattedPhone(): String {
        // Splits the number into groups of four, e.g. "812345678" becomes "8123 4567 8"; trim
        // drops the space left after a final full group.
        val phoneWithSpace = Regex("....").replace(phoneNumber, "$0 ").trim()
        return "${getCountryCode()} $phoneWithSpace"
    }


    fun requestOtp(method: String, request: MobileLoginRequest): LiveData<Resource<ApiPayload<OtpResponse>>> {
        return repository.requestOtp(method,request)
    }

    fun login( map: HashMap<String, String>):LiveData<Resource<ApiPayload<User>?>> {
        return repository.getUser(map)
    }

    fun loginWithEmail(
        request: LoginRequest,
        userEmail:String = ""
    ):MutableLiveData<Resource<LoginResponse>>{
        return repository.login(request,userEmail)
    }

    fun clearSession(){
        repository.clearSession()
    }
    fun getEvUrlResponse(url: String): LiveData<Resource<String>> {
        // The block runs on IO once the LiveData gains an active observer and emits a single
        // value.
        return liveData(Dispatchers.IO) {
            emit(repository.downloadString(url))
        }
    }
    fun incrementLoginAttempts() {
        val currentAttempts = PrefUtils.getLoginAttempts()
        // No stored record means this is the first attempt, so counting starts at 1.
        val newAttempts = if (currentAttempts == null) {
            Pair(1, System.currentTimeMillis())
        } else {
            // Each increment refreshes the timestamp, so the 24-hour window is measured from the
            // latest attempt.
            Pair(currentAttempts.first + 1, System.currentTimeMillis())
        }
        PrefUtils.saveLoginAttempts(newAttempts)
    }

    // Allows up to 3 attempts; the count is reset once 24 hours have passed since the last attempt
    fun canAttemptLogin(): Boolean {
        var currentAttempts = PrefUtils.getLoginAttempts()
        if (currentAttempts != null) {
            val lastAttemptTime = currentAttempts.second
            // 24 * 60 * 60 * 1000 = 86,400,000 ms; with attempts at hours 0, 20 and 40, the count
            // stays at 3 until hour 64.
            if (System.currentTimeMillis() > lastAttemptTime + 24 * 60 * 60 * 1000) {
                PrefUtils.saveLoginAttempts(null)
                currentAttempts = null
            }
        }
        // A missing record counts as 0; three recorded attempts give 3 < 3, which is false.
        return (currentAttempts?.first ?: 0) < 3
    }
}
