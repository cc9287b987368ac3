/*
 * Applies one page of participant results to AllParticipantsViewModel. On success it updates
 * hasMore, replaces or extends participants, appends the guest entry, clears loading and advances
 * page. On error it only clears loading.
 */
package noice.app.modules.live.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.model.RoomParticipant
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.ResourceStatus

class ParticipantsResultCollector(
    val model: AllParticipantsViewModel,
    val count: Int,
    val participant: RoomParticipant,
    val loadMore: Boolean
) : FlowCollector<Resource<ApiResponse<ArrayList<RoomParticipant>>>?> {
    override suspend fun emit(value: Resource<ApiResponse<ArrayList<RoomParticipant>>>?) {
        if (value?.status == ResourceStatus.SUCCESS) {
            value.data?.data?.let {
                // With pageSize 25, a page of 25 keeps hasMore true and a page of 10 ends paging.
                if (it.size < model.pageSize) {
                    model.hasMore = false
                }
                // Page 1 replaces the list, and later pages append to it.
                if (model.page == 1) {
                    model.participants.clear()
                }
                model.participants.addAll(it)
                // When the count is zero, the guest entry is left out.
                if (count > 0) {
                    model.participants.add(participant)
                }
                model.loading.set(false)
                // Non-loadMore calls reset page to 1, so any successful page moves it on, for
                // example from 1 to 2.
                if (loadMore || model.page == 1) {
                    model.page += 1
                }
                return
            }
        }
        // A null value or any other status changes nothing.
        if (value?.status == ResourceStatus.ERROR) {
            model.loading.set(false)
            return
        }
    }
}
