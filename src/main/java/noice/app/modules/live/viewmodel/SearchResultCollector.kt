/*
 * Applies one page of search results to AllParticipantsViewModel in the same way as the plain
 * listing. Success updates hasMore, the list, the guest entry, loading and page. Error only clears
 * loading.
 */
package noice.app.modules.live.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.model.RoomParticipant
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.ResourceStatus

class SearchResultCollector(
    val model: AllParticipantsViewModel,
    val count: Int,
    val participant: RoomParticipant,
    val loadMore: Boolean
) : FlowCollector<Resource<ApiResponse<ArrayList<RoomParticipant>>>?> {
    override suspend fun emit(value: Resource<ApiResponse<ArrayList<RoomParticipant>>>?) {
        if (value?.status == ResourceStatus.SUCCESS) {
            value.data?.data?.let {
                // A short page, for example 7 results against a pageSize of 25, means the search
                // has no further pages.
                if (it.size < model.pageSize) {
                    model.hasMore = false
                }
                // The first page of a search replaces the previous list, whether it held search
                // results or a plain listing.
                if (model.page == 1) {
                    model.participants.clear()
                }
                model.participants.addAll(it)
                // The guest entry goes after the matches whenever the count is positive, even when
                // the query filtered the list.
                if (count > 0) {
                    model.participants.add(participant)
                }
                model.loading.set(false)
                // Search and plain listing share this counter, so the next loadMore of either kind
                // requests the page after this one.
                if (loadMore || model.page == 1) {
                    model.page += 1
                }
                return
            }
        }
        if (value?.status == ResourceStatus.ERROR) {
            model.loading.set(false)
            return
        }
    }
}
