/*
 * Turns each Resource from the gift request into pager state and events. LOADING raises the
 * loading flag. SUCCESS with items records the total count and sends the gifts. Everything else
 * clears loading and sends an Error that carries loadMore.
 */
package noice.app.modules.live.stream.feature.gift.pager

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.model.gift.Gift
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.ResourceStatus

class GiftPagerResourceCollector(val model: GiftPagerViewModel, val loadMore: Boolean) :
    FlowCollector<Resource<ApiResponse<List<Gift?>>>?> {
    override suspend fun emit(value: Resource<ApiResponse<List<Gift?>>>?) {
        val state = model.state
        when (value?.status) {
            ResourceStatus.SUCCESS -> {
                state.loading = false
                val items = value?.data?.data?.filterNotNull()
                // A page that is empty, or whose entries are all null, is sent as an Error with a
                // blank message rather than as data.
                if (items.isNullOrEmpty()) {
                    model.onEvent(GiftPagerViewModel.Event.Error("", 1, loadMore))
                } else {
                    state.totalApiMetaCount = value?.data?.meta?.totalCount
                    model.onEvent(GiftPagerViewModel.Event.GiftLoadMoreData(loadMore, items))
                }
            }
            ResourceStatus.LOADING -> {
                state.loading = true
            }
            else -> {
                state.loading = false
                model.onEvent(GiftPagerViewModel.Event.Error(value?.message ?: "", 1, loadMore))
            }
        }
    }

}
