/*
 * Holds the subscription being cancelled and a Compose flag for the request in progress.
 * unsubscribe runs the repository's cancellation flow and passes each emitted Resource to the
 * caller.
 */
package noice.app.modules.subscription.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import noice.app.modules.coins.model.UserSubscription
import unnamed.ApiResponse
import unnamed.Resource
import unnamed.SubscriptionRepository2

class SubscriptionCancelViewModel(
    private val repository: SubscriptionRepository2
) : ViewModel() {

    var subscription: UserSubscription? = null

    val unsubscribing = mutableStateOf(false)

    /**
     * Collection runs in viewModelScope, so it stops when the view model is cleared, and the
     * listener then gets no more emissions.
     */
    fun unsubscribe(listener: (Resource<ApiResponse<List<UserSubscription>>>) -> Unit) {
        viewModelScope.launch {
            val collector = UnsubscribeCollector(listener)
            repository.processCancellation().collect(collector)
        }
    }

}
