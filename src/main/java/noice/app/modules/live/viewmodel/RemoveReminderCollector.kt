/*
 * Maps each emission of the reminder-removal flow to callbacks. Success calls onSuccess, loading
 * calls nothing, and any other status or a null emission calls onFailure. onCompleted runs after
 * every emission, loading included, so it can run more than once per request.
 */
package noice.app.modules.live.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.ResourceStatus

class RemoveReminderCollector(
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit,
    private val onCompleted: () -> Unit
) : FlowCollector<Resource<ApiResponse<Boolean>>?> {
    override suspend fun emit(value: Resource<ApiResponse<Boolean>>?) {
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

        onCompleted.invoke()
    }
}
