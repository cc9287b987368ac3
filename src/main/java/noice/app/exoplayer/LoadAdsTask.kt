/*
 * Coroutine block that gives the activity's view model the ad response data paired with the
 * activity's adView, or null when the response carries no data.
 */
package noice.app.exoplayer

import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import noice.app.model.ads.AdsResponse
import noice.app.rest.Resource
import unnamed.ApiResponse

class LoadAdsTask(private val activity: BasePlayerActivity, private val resource: Resource<ApiResponse<AdsResponse>>) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = getViewModelOf(activity)
        viewModel.sendDisplayAdResponseEvent(resource.data?.data?.let { Pair(it, activity.adView) })
    }
}
