/*
 * Loads gift pages from the repository on the IO dispatcher through GiftPagerResourceCollector,
 * which writes into state and posts Error or GiftLoadMoreData via onEvent. Selection is matched by
 * giftId, both in state.items and against the selection kept in the manager's gift state.
 */
package noice.app.modules.live.stream.feature.gift.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import noice.app.modules.live.model.gift.Gift
import unnamed.GiftItem
import unnamed.GiftRepository
import unnamed.GiftSelection
import unnamed.LiveStreamManager

class GiftPagerViewModel(
    private val repository: GiftRepository,
) : ViewModel() {

    /**
     * This flow is mutable, public and has no replay, so an event emitted while nothing collects
     * is dropped.
     */
    val events = MutableSharedFlow<Event>()
    val state = GiftItem()

    fun getGifts(
        roomId: String,
        category: String?,
        map: HashMap<String, String>,
        loadMore: Boolean,
        isCache: Boolean = true
    ) = viewModelScope.launch(Dispatchers.IO) {
        repository.getGifts(roomId, map, normalizeCategory(category), isCache)
            .collect(GiftPagerResourceCollector(this@GiftPagerViewModel, loadMore))
    }

    // The "gift" category is sent without a category filter.
    private fun normalizeCategory(category: String?): String? = if (category == "gift") null else category

    fun onEvent(event: Event) = viewModelScope.launch {
        events.emit(event)
    }

    fun updateSelectedItems(selectedItem: GiftSelection?) {
        state.items.forEach {
            // With a null selection, entries that lack a gift id compare equal and become
            // selected, while the others are cleared.
            it?.isSelected = it?.gift?.giftId == selectedItem?.gift?.giftId
        }
    }

    // Optionally preselects the first gift when nothing is selected yet, then tells whether item is the selected gift.
    fun isSameGiftSelected(
        item: GiftSelection?,
        list: List<Gift>?,
        manager: LiveStreamManager,
        selectFirstOnEmpty: Boolean,
    ): Boolean {
        if (selectFirstOnEmpty &&
            manager.state.value.giftState.selectedItem == null
        ) {
            list?.let {
                if (list.isNotEmpty()) {
                    // This writes the manager's shared gift state directly; a null or empty list
                    // leaves the selection null.
                    manager.state.value.giftState.selectedItem = list[0].toUiModel()
                }
            }
        }
        val giftId = item?.gift?.giftId
        val giftIdSecond = manager.state.value.giftState.selectedItem?.gift?.giftId
        // Two null ids compare equal, so a null item counts as selected when nothing is selected.
        return giftId == giftIdSecond
    }

    sealed class Event {
        data class Error(val error: String, val errorType: Int, val loadMore: Boolean) : Event()

        data class GiftLoadMoreData(val loadMore: Boolean, val data: List<Gift>?) : Event()
    }
}
