/*
 * Builds the profile-completion request from the birth date and full name set on this view model,
 * and passes profile and username calls straight to the repository, returning its LiveData. String
 * events travel through a shared flow with no replay: invokeEvent emits on an IO scope owned by
 * this instance, and subscribeEvents collects on the owner's lifecycle scope. An event emitted
 * while nobody is collecting is dropped, so subscribeEvents should run before events are invoked.
 */
package noice.app.modules.onboarding.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import noice.app.modules.onboarding.models.CompleteProfileRequest
import noice.app.rest.Resource
import unnamed.ApiPayload
import unnamed.DateFormatter
import unnamed.OnBoardingApiRepository
import java.util.Date

class CompleteProfileViewModel(private val repository: OnBoardingApiRepository) : ViewModel() {

    private val eventFlow = MutableSharedFlow<String>()
    private val scope = CoroutineScope(Dispatchers.IO)

    var birthDate: Date? = null
    var fullName: String = ""


    fun buildRequest(): CompleteProfileRequest{
        // The pattern gives a date such as 1990-03-05; birthDate may still be null here, and
        // DateFormatter decides what that yields.
        val dob = DateFormatter.formatDate(birthDate, "yyyy-MM-dd")

        // Always marks onboarding as complete, whatever the name and date hold.
        return CompleteProfileRequest(
            dob = dob,
            userName = fullName,
            isOnboardingComplete = true
        )
    }

    fun completeProfile(completeProfileRequest: CompleteProfileRequest): LiveData<Resource<ApiPayload<Boolean>>> {
        return repository.completeProfile(completeProfileRequest)
    }

    fun checkUsername(name: String):MutableLiveData<Resource<Boolean>> {
        return repository.validateUserName(name)
    }

    // Emits the event to the subscribers
    fun invokeEvent(event: String) {
        scope.launch { eventFlow.emit(event) }
    }

    // Runs the action for each event, cancelling a still running one when a newer event arrives
     fun subscribeEvents(lifecycleOwner: LifecycleOwner, action: suspend (value: String) -> Unit) {
        // Collection stops when the owner's lifecycle scope is cancelled on destroy, so each owner
        // must subscribe again.
        lifecycleOwner.lifecycleScope.launch {
            eventFlow.collectLatest {
                action.invoke(it)
            }
        }
    }
}
