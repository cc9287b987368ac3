package unnamed

import androidx.databinding.BaseObservable
import noice.app.BR
import noice.app.modules.coins.model.Wallet

/**
 * Bindable state of a room's gift history: the rows shown, whether a page is loading, the total
 * the server reports, and the receiver's wallet as last seen on the room's wallet channel.
 */
class GiftHistoryState(
    items: ArrayList<GiftHistoryItem> = ArrayList(),
    loading: Boolean = false,
    totalCount: Int? = null,
    wallet: Wallet? = null,
) : BaseObservable() {

    var items: ArrayList<GiftHistoryItem> by bindable(BR.items, items)

    var isLoading: Boolean by bindable(BR.loading, loading)

    var totalCount: Int? by bindable(BR.totalApiMetaCount, totalCount)

    var wallet: Wallet? by bindable(BR.wallet, wallet)

    fun items(): ArrayList<GiftHistoryItem> = items

    fun totalCount(): Int? = totalCount

    fun currentWallet(): Wallet? = wallet

    fun updateWallet(wallet: Wallet?) {
        this.wallet = wallet
    }
}
