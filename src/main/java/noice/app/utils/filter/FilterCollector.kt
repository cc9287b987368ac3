/*
 * Turns each status from the page-filter flow into view-model state and events. Loading sets
 * isLoading, success stores the list and may pick a default, and any other status emits Empty and
 * clears loading.
 */
package noice.app.utils.filter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import noice.app.rest.Resource
import unnamed.ApiPayload
import unnamed.ResourceStatus

internal class FilterCollector(
    private val viewModel: FilterViewModel,
    private val scope: CoroutineScope,
    private val selectDefault: Boolean
) : FlowCollector<Resource<ApiPayload<List<PageFilter>>>?> {
    override suspend fun emit(resource: Resource<ApiPayload<List<PageFilter>>>?) {
        // A null resource has a null status, so it takes the else branch.
        when (resource?.status) {
            ResourceStatus.LOADING -> viewModel.setState(viewModel.state.value?.copy(isLoading = true))
            ResourceStatus.SUCCESS -> {
                viewModel.setState(viewModel.state.value?.copy(isLoading = false))
                // A null payload or a null list skips this block and emits Empty. An empty list
                // emits Empty but is still stored.
                resource?.data?.data?.let { result ->
                    if (result.isEmpty()) viewModel.onEvent(FilterViewModel.Event.Empty)
                    else if (selectDefault) viewModel.indexOfSelected(result).let {
                        result[it].isSelected = true
                        viewModel.onEvent(FilterViewModel.Event.Default(result[it]))
                    }
                    // Each copy reads state.value, which may lag earlier posts, so isLoading
                    // is set again here alongside the list.
                    viewModel.setState(viewModel.state.value?.copy(isLoading = false, list = result))
                } ?: viewModel.onEvent(FilterViewModel.Event.Empty)
            }
            else -> {
                viewModel.onEvent(FilterViewModel.Event.Empty)
                viewModel.setState(viewModel.state.value?.copy(isLoading = false))
            }
        }
    }
}
