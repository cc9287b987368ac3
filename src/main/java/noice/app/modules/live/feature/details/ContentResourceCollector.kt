/*
 * Copies the Content from content-detail API resources into the view model's state, and ignores
 * failures and responses that carry no data.
 */
package noice.app.modules.live.feature.details

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.podcast.model.Content
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.ResourceStatus

class ContentResourceCollector(
	private val viewModel: RoomDetailsViewModel,
) : FlowCollector<Resource<ApiResponse<Content>>?> {
	override suspend fun emit(resource: Resource<ApiResponse<Content>>?) {
		if (resource?.status == ResourceStatus.LOADING || resource?.status == ResourceStatus.SUCCESS) {
			// A loading emission that already carries data is applied the same way as a success;
			// null data returns without touching state.
			val content = resource?.data?.data ?: return
			viewModel.updateState(viewModel.state.value.copy(content = content))
		}
	}
}
