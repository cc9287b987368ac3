/*
 * Holds observable state for data binding: a list of GiftSelection items, the selected item and
 * index, loading flags, a send quantity, wallet data and a triple for the gift being sent. Each
 * property hands its value to ObservableFactory.bindable along with its generated BR id. Each
 * getter is marked @Bindable so that binding expressions can track it.
 */
package unnamed

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import noice.app.BR
import noice.app.modules.coins.model.Wallet

/**
 * The parameters only seed the same-named properties. By default the object starts loading, with
 * quantity "1", index 0 and no selection. The default arrayListOf() makes a new list for each
 * instance.
 */
class GiftItem(
    initItems: ArrayList<GiftSelection> = arrayListOf(),
    selectedItem: GiftSelection? = null,
    selectedIndex: Int? = 0,
    defaultItem: GiftSelection? = null,
    loading: Boolean = true,
    buttonActionLoading: Boolean = false,
    sendGiftQuantity: String? = "1",
    totalApiMetaCount: Int? = null,
    wallet: Wallet? = null,
    walletCoins : String? = null,
    sendingGiftTriplet: Triple<GiftSelection, String, String>? = null,


) :
    BaseObservable() {

    @get:Bindable
    var items by ObservableFactory.bindable(BR.items, initItems)

    @get:Bindable
    var selectedItem by ObservableFactory.bindable(BR.selectedItem, selectedItem)

    @get:Bindable
    var selectedIndex by ObservableFactory.bindable(BR.selectedIndex, selectedIndex)

    @get:Bindable
    var defaultItem by ObservableFactory.bindable(BR.defaultItem, defaultItem)

    @get:Bindable
    var loading by ObservableFactory.bindable(BR.loading, loading)

    @get:Bindable
    var buttonActionLoading by ObservableFactory.bindable(noice.app.BR.buttonActionLoading, buttonActionLoading)

    @get:Bindable
    var sendGiftQuantity by ObservableFactory.bindable(BR.sendGiftQuantity, sendGiftQuantity)

    @get:Bindable
    var totalApiMetaCount by ObservableFactory.bindable(BR.totalApiMetaCount, totalApiMetaCount)

    @get:Bindable
    var wallet by ObservableFactory.bindable(BR.wallet, wallet)

    @get:Bindable
    var walletCoins by ObservableFactory.bindable(BR.walletCoins, walletCoins)

    @get:Bindable
    var sendingGiftTriplet by ObservableFactory.bindable(BR.sendingGiftTriplet, sendingGiftTriplet)

}
