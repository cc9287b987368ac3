package noice.app.modules.live.model.gift.history.viewstate

import androidx.databinding.BaseObservable

/** Observable state of a live room's gift history (held by LiveViewState). */
class GiftHistoryViewState : BaseObservable()
