/*
 * Passes home-screen requests straight to repositories and hands back their LiveData for the
 * caller to observe. Home segments, media-action communities and the review-app check go to the
 * injected dashboard repository, and notifications go to a repository this view model builds
 * itself. Nothing is cached or transformed here.
 */
package noice.app.modules.dashboard.home.viewholder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.dashboard.model.ReviewApp
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.modules.notification.model.NoiceNotification
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.BaseViewModel
import unnamed.DashboardApiRepository
import unnamed.NotificationApiRepository

class HomeFragmentNewViewModel(val dashboardApiRepository: DashboardApiRepository): BaseViewModel() {

    /**
     * Built per view model instance rather than passed in, unlike the dashboard repository.
     */
    val notificationRepository = NotificationApiRepository()

    fun fetchHomeSegments(
        map: HashMap<String, String>,
        type: String,
        hasCache: Boolean
    ): LiveData<Resource<ApiResponse<List<HomeSegment>>>> {
        // hasCache is passed on as isRefresh; the repository decides what that flag does.
        return dashboardApiRepository.getHomeSegments(map, type, isRefresh = hasCache)
    }

    fun fetchNotifications(
        map: HashMap<String, String>,
        type: String?
    ): LiveData<Resource<ApiResponse<List<NoiceNotification>>>?> {
        return notificationRepository.getNotifications(map, type)
    }

    fun fetchCommunity(mediaAction: MediaAction): MutableLiveData<Resource<Community>> {
        return dashboardApiRepository.fetchMediaAction(mediaAction)

    }

    fun fetchReviewApp(): MutableLiveData<Resource<ReviewApp>> {
        return dashboardApiRepository.shouldReviewApp()
    }

}
