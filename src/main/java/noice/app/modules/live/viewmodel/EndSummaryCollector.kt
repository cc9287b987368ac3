/*
 * Turns each emission of the live-stats flow into end-of-room summary state and loading or error
 * events on the shared LiveViewModel. On success it copies host and title from the view model's
 * currentRoom into the summary view state, builds a stat list from the counters that are present,
 * and then posts a LoadingAndError event with loading off. Loading and every other status only
 * post an event, and each event carries type 5.
 */
package noice.app.modules.live.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.model.summary.LiveStats
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.ResourceStatus
import unnamed.StatItem

class EndSummaryCollector(private val viewModel: LiveViewModel) :
    FlowCollector<Resource<ApiResponse<LiveStats>>?> {
    override suspend fun emit(value: Resource<ApiResponse<LiveStats>>?) {
        val current = viewModel.state.viewStateLiveRoomEndSummary
        // A null emission has a null status, so it falls to the else branch and reports an
        // empty-string error.
        when (value?.status) {
            ResourceStatus.SUCCESS -> {
                value.data?.payload?.let {
                    val statList = mutableListOf<StatItem>()
                    // currentRoom is read when the stats arrive, so it must already be set, or
                    // host name, image and title are all set to null.
                    val room = viewModel.currentRoom
                    current.setHostName(room?.roomHost?.user?.userName)
                    current.setHostImage(room?.roomHost?.user?.originalImage)
                    current.setTitle(room?.title)
                    // A null counter is skipped, so the list holds zero to five items in add
                    // order: duration, participants, chats, shares, reactions.
                    it.run {
                        duration?.let {
                            statList.add(createStat(1, it))
                        }
                        participants?.let {
                            statList.add(createStat(2, it))
                        }
                        chats?.let {
                            statList.add(createStat(3, it))
                        }
                        shares?.let {
                            statList.add(createStat(5, it))
                        }
                        reactions?.let {
                            statList.add(createStat(4, it))
                        }
                    }
                    current.setStats(statList)
                }
                // This is sent even when the payload is null, so loading clears without any stats
                // being set.
                viewModel.onEvent(
                    LiveViewModel.Event.LoadingAndError(
                        null, 5, false
                    )
                )
            }

            ResourceStatus.LOADING -> {
                viewModel.onEvent(
                    LiveViewModel.Event.LoadingAndError(
                        null,
                        5, true
                    )
                )
            }

            else -> {
                viewModel.onEvent(
                    LiveViewModel.Event.LoadingAndError(
                        value?.message ?: "",
                        5, false
                    )
                )
            }
        }
    }
}
