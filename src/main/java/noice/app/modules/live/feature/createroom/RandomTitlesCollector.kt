/*
 * Applies one random-title response to the create-room state: loading turns shuffleLoading on, and
 * every final status turns it off. On success, the room name becomes a random title that differs
 * from the current name.
 */
package noice.app.modules.live.feature.createroom

import noice.app.modules.live.model.RandomTitle
import noice.app.rest.Resource
import unnamed.ApiPayload
import unnamed.ResourceStatus

class RandomTitlesCollector(private val model: CreateRoomPlusViewModel) {
    suspend operator fun invoke(resource: Resource<ApiPayload<List<RandomTitle?>?>?>?) {
        when (resource?.status) {
            ResourceStatus.LOADING -> {
                model.updateState(state = model.state.value.copy(shuffleLoading = true))
            }

            ResourceStatus.SUCCESS -> {
                // A success without a list only stops loading and keeps the current name.
                if (resource.data?.data == null) {
                    model.updateState(state = model.state.value.copy(shuffleLoading = false))
                }
                // Example: titles A and B with current name A leave only B to pick. If every title
                // equals the current name, or the list is empty, the name becomes an empty string.
                resource.data?.data?.let {
                    model.updateState(
                        state = model.state.value.copy(
                            roomName = it.filter { randomTitle ->
                                randomTitle?.title != model.state.value.roomName
                            }.randomOrNull()?.title ?: "",
                            shuffleLoading = false
                        )
                    )
                }
            }

            else -> {
                model.updateState(state = model.state.value.copy(shuffleLoading = false))
            }
        }
    }
}
