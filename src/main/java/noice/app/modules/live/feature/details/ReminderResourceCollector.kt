/*
 * Collects the result flow of a reminder API call, passing true to onResult and logging reminder
 * activation analytics on SUCCESS.
 */
package noice.app.modules.live.feature.details

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.model.LiveReminder
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.ResourceStatus

class ReminderResourceCollector(
    private val onResult: (Boolean) -> Job,
    private val viewModel: RoomDetailsViewModel
) : FlowCollector<Resource<ApiResponse<LiveReminder>>?> {

    override suspend fun emit(resource: Resource<ApiResponse<LiveReminder>>?) {
        when (resource?.status) {
            ResourceStatus.LOADING -> {
                // No-op
            }

            ResourceStatus.SUCCESS -> {
                onResult(true)
                viewModel.analytics
                    .logReminderActivatedFromDetail(viewModel.state.value.room)
            }

            else -> {
                onResult(false)
            }
        }
    }
}
