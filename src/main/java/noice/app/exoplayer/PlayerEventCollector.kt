/*
 * Collects player view model events and applies each one to the activity's player UI, whether that
 * means refreshing the radio list, rebinding the mini player, replacing the current content,
 * showing the login dialog or toggling the error view.
 */
package noice.app.exoplayer

import kotlinx.coroutines.flow.FlowCollector
import noice.app.exoplayer.BasePlayerViewModel.Event

class PlayerEventCollector(private val activity: BasePlayerActivity) : FlowCollector<Event> {
    override suspend fun emit(value: Event) {
        when (value) {
            Event.DismissEvent -> {
                refreshRadioList(activity)
            }
            Event.ResetEvent -> {
                activity.miniView.bindData(getCurrentContent(activity), getMiniPlayerTypeValue(activity))
            }
            is Event.ResetMediaData -> {
                // Current content is replaced only when the event's uniqueId matches, so data for
                // an item that is no longer current is ignored.
                if (value.exoData?.uniqueId == getCurrentContent(
                        activity
                    )?.uniqueId
                ) {
                    setCurrentContent(activity, value.exoData)
                    refreshBottomSheet(activity)
                }
            }
            is Event.ShowLoginDialogEvent -> {
                activity.showLoginDialog(data = value.data)
            }
            is Event.ToggleEnabledEvent -> {
                if (value.enabled)
                    activity.bottomSheetBinding.errorViewPlayer.show()
                else
                    activity.bottomSheetBinding.errorViewPlayer.hide()
            }
        }
    }
}
