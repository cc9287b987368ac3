/*
 * Holds the filter state for a page. getPageFilters collects the repository flow through
 * FilterCollector, which posts State and emits events, and selectFilter later moves the selection.
 */
package noice.app.utils.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import unnamed.DashboardApiRepository

class FilterViewModel(private val repository: DashboardApiRepository) : ViewModel() {
    sealed class Event {
        data class Default(val filter: PageFilter?) : Event()
        object Empty : Event()
        data class Selected(val filter: PageFilter?) : Event()
    }

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped.
     */
    val events = MutableSharedFlow<Event>()

    data class State(
        val isLoading: Boolean = false,
        val selected: PageFilter? = null,
        val list: List<PageFilter> = mutableListOf()
    )
    val state = MutableLiveData<State?>(State())

    fun getPageFilters(page: String, selectDefault: Boolean = true) = viewModelScope.launch {
        repository.getPageFilters(page).collect(FilterCollector(this@FilterViewModel, this, selectDefault))
    }

    fun onEvent(event: Event) = viewModelScope.launch {
        events.emit(event)
    }

    fun selectFilter(filter: PageFilter?) {
        // Flags are matched by id, so a null filter marks only entries whose id is null.
        state.value?.list?.forEach { it.isSelected = it.id == filter?.id }
        setState(state.value?.copy(selected = filter))
        onEvent(Event.Selected(filter))
    }

    /**
     * postValue lands later on the main thread, and only the last of several quick posts is
     * delivered.
     */
    internal fun setState(s: State?) = state.postValue(s)

    // Falls back to the first entry when the selected filter is not in the list.
    fun indexOfSelected(list: List<PageFilter>): Int = list.indexOf(list.find { it.id == state.value?.selected?.id }).let {
        if (it == -1) 0 else it
    }
}
