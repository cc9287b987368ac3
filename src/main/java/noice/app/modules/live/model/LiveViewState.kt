package noice.app.modules.live.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import noice.app.BR
import noice.app.modules.live.model.gift.history.viewstate.GiftHistoryViewState
import noice.app.modules.live.model.gift.viewstate.GiftViewState
import noice.app.modules.live.model.leaderboard.LeaderBoardViewState
import noice.app.modules.live.model.summary.LiveSummaryViewState
import unnamed.bindable

/**
 * Observable holder for the gift, leaderboard, gift history and end-summary states; each property
 * notifies its BR id when reassigned.
 */
class LiveViewState(
    initGiftViewState: GiftViewState = GiftViewState(),
    initLeaderBoardViewState: LeaderBoardViewState = LeaderBoardViewState(),
    initGiftHistoryViewState: GiftHistoryViewState = GiftHistoryViewState(),
    initLiveRoomEndSummary: LiveSummaryViewState = LiveSummaryViewState(),
) : BaseObservable() {

    /**
     * The BR id passed to bindable must match this property's generated id, or bound views will
     * not refresh on assignment.
     */
    @get:Bindable
    var viewStateGift: GiftViewState by bindable(
        BR.viewStateGift,
        initGiftViewState
    )

    @get:Bindable
    var viewStateLeaderBoard: LeaderBoardViewState by bindable(
        BR.viewStateLeaderBoard,
        initLeaderBoardViewState
    )

    @get:Bindable
    var viewStateGiftHistory: GiftHistoryViewState by bindable(
        BR.viewStateGiftHistory,
        initGiftHistoryViewState
    )

    @get:Bindable
    var viewStateLiveRoomEndSummary: LiveSummaryViewState by bindable(
        BR.viewStateLiveRoomEndSummary,
        initLiveRoomEndSummary
    )
}
