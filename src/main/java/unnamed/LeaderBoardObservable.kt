package unnamed

import androidx.databinding.BaseObservable

/**
 * Defaults give an empty list, no own entry and a loading state.
 */
class LeaderBoardObservable(
  items: ArrayList<LeaderBoardItemViewState> = ArrayList(),
  itemSelf: LeaderBoardItemViewState? = null,
  loading: Boolean = true,
) : BaseObservable() {

  // The numbers are the data binding field ids notified on change
  var items: ArrayList<LeaderBoardItemViewState> by bindable(30, items)

  var itemSelf: LeaderBoardItemViewState? by bindable(29, itemSelf)

  var loading: Boolean by bindable(32, loading)

  /** The rows, under the name the view model writes them by. */
  var entries: ArrayList<LeaderBoardItemViewState>
    get() = items
    set(value) { items = value }

  /** The current user's own row, under the name the view model writes it by. */
  var currentUser: LeaderBoardItemViewState?
    get() = itemSelf
    set(value) { itemSelf = value }
}
