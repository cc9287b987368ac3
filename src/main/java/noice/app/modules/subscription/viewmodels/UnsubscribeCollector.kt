/*
 * Adapts a plain listener lambda into a FlowCollector so a flow's emissions can be collected
 * straight into it.
 */
package noice.app.modules.subscription.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.coins.model.UserSubscription
import unnamed.ApiResponse
import unnamed.Resource

internal class UnsubscribeCollector(private val listener: (Resource<ApiResponse<List<UserSubscription>>>) -> Unit) : FlowCollector<Resource<ApiResponse<List<UserSubscription>>>> {

    override suspend fun emit(value: Resource<ApiResponse<List<UserSubscription>>>) {
        // Each value is passed through unchanged and in the order it arrives.
        listener(value)
    }

}
