/*
 * Collects the result flow of a boolean API call and passes a reminder opt-in value to onResult,
 * logging analytics only on SUCCESS.
 */
package noice.app.modules.live.feature.details

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.ResourceStatus

class BooleanResourceCollector(
    private val onResult: (Boolean) -> Job,
    private val viewModel: RoomDetailsViewModel
) : FlowCollector<Resource<ApiResponse<Boolean>>?> {

    override suspend fun emit(resource: Resource<ApiResponse<Boolean>>?) {
        when (resource?.status) {
            ResourceStatus.LOADING -> {
                // No-op
            }

            ResourceStatus.SUCCESS -> {
                onResult(false)
                viewModel.analytics
                    .logReminderDeactivatedFromDetail(viewModel.state.value.room)
            }

            else -> {
                onResult(true)
            }
        }
    }
}
