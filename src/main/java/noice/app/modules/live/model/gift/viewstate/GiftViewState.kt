package noice.app.modules.live.model.gift.viewstate

import androidx.databinding.BaseObservable

/** Observable state of the gift panel of a live room (held by LiveViewState). */
class GiftViewState : BaseObservable()
