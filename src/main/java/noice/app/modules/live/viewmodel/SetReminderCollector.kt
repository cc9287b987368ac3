/*
 * Maps each emission of the reminder-creation flow to callbacks. Success calls onSuccess, loading
 * calls nothing, and any other status or a null emission calls onFailure.
 */
package noice.app.modules.live.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.model.LiveReminder
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.ResourceStatus

class SetReminderCollector(
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit,
    private val onCompleted: () -> Unit
) : FlowCollector<Resource<ApiResponse<LiveReminder>>?> {
    override suspend fun emit(value: Resource<ApiResponse<LiveReminder>>?) {
        when (value?.status) {
            ResourceStatus.SUCCESS -> {
                onSuccess.invoke()
            }

            ResourceStatus.LOADING -> {

            }

            else -> {
                onFailure.invoke()
            }
        }
        // This runs after every emission, loading included, so a flow that emits loading and then
        // success calls onCompleted twice.
        onCompleted.invoke()
    }

}
