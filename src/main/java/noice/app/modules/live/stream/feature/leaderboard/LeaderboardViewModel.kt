/*
 * Loads a room's gift leaderboard and writes the results into the leaderboard state of the
 * StreamState supplied at creation, which the dialog binds as uiState. loadLeaderboard turns the
 * repository's LiveData into a flow on the IO dispatcher and hands each Resource to
 * LeaderboardCollector. That collector maps the loading, success and other statuses onto the
 * state's loading, entries and currentUser fields. On success the first three leaders are merged
 * into one header entry, and calls to navigateToProfile go out as one-shot events through a shared
 * flow.
 */
package noice.app.modules.live.stream.feature.leaderboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import noice.app.modules.live.model.leaderboard.Leader
import noice.app.modules.live.model.leaderboard.Leaderboard
import noice.app.modules.live.stream.common.StreamState
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.LeaderboardEntry
import unnamed.LeaderboardRepository
import unnamed.LeaderboardState
import unnamed.ResourceStatus

/**
 * The repository is injected, while streamState is given at runtime through AssistedFactory.
 */
class LeaderboardViewModel
@AssistedInject
constructor(
    private val repository: LeaderboardRepository,
    @Assisted val streamState: StreamState
) : ViewModel() {
    sealed interface Event {
        data class OnNavigateToProfile(val userId: String?, val tag: String?) : Event
    }

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {

        fun create(streamState: StreamState): LeaderboardViewModel
    }

    companion object {
        fun provideFactory(
            assistedFactory: AssistedFactory,
            state: StreamState
        ): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                // modelClass is ignored; the factory always builds a LeaderboardViewModel and
                // casts it to T.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    assistedFactory.create(state) as T
            }
    }

    // With no replay, an event emitted while nothing is collecting is dropped.
    private val eventFlow = MutableSharedFlow<Event>()
    val events = eventFlow.asSharedFlow()

    // This is the same object the collector writes to, so its updates reach the bound layout.
    val uiState = streamState.leaderboardState

    private fun emitEvent(event: Event) = viewModelScope.launch {
        eventFlow.emit(event)
    }

    fun navigateToProfile(userId: String?, tag: String?) {
        emitEvent(Event.OnNavigateToProfile(userId, tag))
    }

    private fun buildLeaderboardItems(leaderboard: Leaderboard?): ArrayList<LeaderboardEntry> {
        val items = arrayListOf<LeaderboardEntry>()
        // A null leaderboard or a null list yields an empty result.
        val leaderList = leaderboard?.leaderboard?.map { it.toEntry() } ?: emptyList()

        items.addAll(leaderList)

        // Example: five leaders A to E become [group(A,B,C), D, E], while two leaders stay flat as
        // [A, B].
        if (items.size >= 3) {
            // The first three entries are grouped into a single item at the top
            val topThreeItem = LeaderboardEntry(
                leaderboard = ArrayList(items.take(3)),
                viewType = 1
            )

            // take has already copied the three entries, so clearing the originals leaves the
            // grouped item intact.
            items.subList(0, 3).clear()
            items.add(0, topThreeItem)
        }

        return items
    }

    private class LeaderboardCollector(private val model: LeaderboardViewModel) :
            FlowCollector<Resource<ApiResponse<Leaderboard>>?> {

        override suspend fun emit(value: Resource<ApiResponse<Leaderboard>>?) {
            val state = model.streamState.leaderboardState

            // A null Resource has a null status and falls into the else branch.
            when (value?.status) {
                ResourceStatus.SUCCESS -> {
                    val leaderboard = value.data?.data
                    // A success without data keeps the previous entries but still resets
                    // currentUser.
                    if (leaderboard != null) {
                        val items = model.buildLeaderboardItems(leaderboard)
                        state.entries = items
                    }

                    // If there is no current user, a blank Leader fills the slot, so currentUser
                    // is never left stale.
                    val currentUser = value.data?.data?.currentUser?.toCurrentUserEntry()
                        ?: Leader().toCurrentUserEntry()
                    state.currentUser = currentUser
                    state.loading = false
                }

                ResourceStatus.LOADING -> {
                    state.loading = true
                }

                else -> {
                    // Failures stop loading and blank the current user, but keep any entries
                    // already shown.
                    state.loading = false
                    state.currentUser = Leader().toCurrentUserEntry()
                }
            }
        }
    }

    // Each call launches a separate collection and returns its Job.
    fun loadLeaderboard(id: String) =
            viewModelScope.launch(Dispatchers.IO) {
                repository.getGiftLeaderBoard(id).asFlow().collect(LeaderboardCollector(model = this@LeaderboardViewModel))
            }
}
