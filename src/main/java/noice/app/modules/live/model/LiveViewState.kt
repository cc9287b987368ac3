/*
 * Wraps four screen states in data-binding properties. Each setter stores the new value and then
 * calls notifyChange, which tells observers that every property changed, not just the one
 * assigned.
 */
package noice.app.modules.live.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import noice.app.modules.live.model.gift.history.viewstate.GiftHistoryViewState
import noice.app.modules.live.model.gift.viewstate.GiftViewState
import noice.app.modules.live.model.leaderboard.LeaderBoardViewState
import noice.app.modules.live.model.summary.LiveSummaryViewState

/**
 * Observable holder for the gift, leaderboard, gift history and end-summary states; each property
 * notifies its observers when reassigned.
 */
class LiveViewState(
    initGiftViewState: GiftViewState = GiftViewState(),
    initLeaderBoardViewState: LeaderBoardViewState = LeaderBoardViewState(),
    initGiftHistoryViewState: GiftHistoryViewState = GiftHistoryViewState(),
    initLiveRoomEndSummary: LiveSummaryViewState = LiveSummaryViewState(),
) : BaseObservable() {

    /** Assigning a new state notifies bound views. */
    @get:Bindable
    var viewStateGift: GiftViewState = initGiftViewState
        set(value) {
            // The field is stored before notifying so that bindings reading the getter during the
            // callback see the new state. There is no equality check, so assigning the same
            // instance still triggers a refresh.
            field = value
            notifyChange()
        }

    /**
     * Same store-then-notify pattern as the gift state, so setting the leaderboard also rebinds
     * views tied to the other three properties.
     */
    @get:Bindable
    var viewStateLeaderBoard: LeaderBoardViewState = initLeaderBoardViewState
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var viewStateGiftHistory: GiftHistoryViewState = initGiftHistoryViewState
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var viewStateLiveRoomEndSummary: LiveSummaryViewState = initLiveRoomEndSummary
        set(value) {
            field = value
            notifyChange()
        }
}
