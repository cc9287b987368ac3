/*
 * Forwards notification and subscription queries to the two injected repositories and returns
 * their LiveData unchanged. Both result types allow a null value inside the LiveData, so observers
 * must handle a null emission. No state is held beyond the repositories.
 */
package noice.app.modules.dashboard.home.viewmodel

import androidx.lifecycle.LiveData
import noice.app.modules.coins.model.UserSubscription
import noice.app.modules.notification.model.NoiceNotification
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.BaseViewModel
import unnamed.NotificationApiRepository
import unnamed.SubscriptionRepository

class HomeFragmentViewModel(
    val notificationApiRepository: NotificationApiRepository,
    val subscriptionRepository: SubscriptionRepository
) : BaseViewModel() {

    fun fetchNotifications(
        map: HashMap<String, String>,
        type: String?
    ): LiveData<Resource<ApiResponse<List<NoiceNotification>>>?> {
        return notificationApiRepository.getNotifications(map, type)
    }


    fun fetchSubscriptions(
        map: HashMap<String, String>,
    ): LiveData<Resource<ApiResponse<List<UserSubscription>>>?> {
        return subscriptionRepository.getUserSubscription(map)
    }

}
