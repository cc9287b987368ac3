/*
 * Loads gift history for a stream. Loading flags and the total count go into the GiftHistoryState
 * held by StreamState, and non-empty pages are emitted as LoadMoreData events. getGiftHistory
 * collects the repository flow on the IO dispatcher through ResourceCollector, which relays pages
 * via onEvent. Instances come from the assisted factory wrapped by provideFactory.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import noice.app.modules.live.model.gift.history.GiftHistory
import noice.app.modules.live.stream.common.StreamState
import noice.app.rest.Resource
import unnamed.ResourceStatus.LOADING
import unnamed.ResourceStatus.SUCCESS

internal class GiftHistoryViewModel @AssistedInject constructor(
	private val repository: GiftHistoryRepository,
	@Assisted private val streamState: StreamState,
) : ViewModel() {

	/**
	 * This flow has no replay and no buffer: an event emitted with no subscriber is lost, and emit
	 * suspends until every current subscriber has taken the event.
	 */
	private val mutableEvents = MutableSharedFlow<Event>()
	val events = mutableEvents.asSharedFlow()

	val state: GiftHistoryState = streamState.giftHistoryState

	/**
	 * loadMore is carried unchanged into each LoadMoreData event produced by this request.
	 */
	fun getGiftHistory(id: String, map: HashMap<String, String>, loadMore: Boolean): Job = viewModelScope.launch(Dispatchers.IO) {
		repository.getGiftHistory(id, map).collect(ResourceCollector(this@GiftHistoryViewModel, loadMore))
	}

	private fun onEvent(event: Event) = viewModelScope.launch {
		mutableEvents.emit(event)
	}

	private class ResourceCollector(
		private val viewModel: GiftHistoryViewModel,
		private val loadMore: Boolean,
	) : FlowCollector<Resource<ApiResponse<List<GiftHistory>>>?> {

		override suspend fun emit(value: Resource<ApiResponse<List<GiftHistory>>>?) {
			val state: GiftHistoryState = viewModel.state
			// A null value, or any status other than SUCCESS, sets isLoading to true only for
			// LOADING and to false otherwise.
			when (value?.status) {
				SUCCESS -> {
					// An empty or missing page leaves totalCount unchanged and sends no event, but
					// loading still ends.
					if (value?.data?.data?.isNotEmpty() == true) {
						state.totalCount = value?.data?.meta?.totalCount
						viewModel.onEvent(
							Event.LoadMoreData(loadMore, value?.data?.data)
						)
					}
					state.isLoading = false
				}

				else -> state.isLoading = value?.status == LOADING
			}
		}
	}

	internal sealed interface Event {
		data class LoadMoreData(
			val loadMore: Boolean,
			val data: List<GiftHistory>?,
		) : Event
	}

	@AssistedFactory
	interface ViewModelFactory {
		fun create(state: StreamState): GiftHistoryViewModel
	}

	companion object {
		fun provideFactory(
			assistedFactory: ViewModelFactory,
			state: StreamState,
		): ViewModelProvider.Factory = GiftHistoryViewModelFactory(assistedFactory, state)

		private class GiftHistoryViewModelFactory(
			private val assistedFactory: ViewModelFactory,
			private val state: StreamState,
		) : ViewModelProvider.Factory {

			@Suppress("UNCHECKED_CAST")
			override fun <T : ViewModel> create(modelClass: Class<T>): T {
				// The cast is unchecked: whatever class is requested, a GiftHistoryViewModel is
				// returned.
				return assistedFactory.create(state) as T
			}
		}
	}
}
