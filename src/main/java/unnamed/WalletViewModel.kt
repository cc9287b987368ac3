package unnamed

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import noice.app.BR
import noice.app.modules.coins.model.Wallet

/** The wallet a diamonds dialog shows; data binding is told when it changes. */
class WalletViewModel(wallet: Wallet? = null) : BaseObservable() {
    @get:Bindable
    var wallet: Wallet? by bindable(BR.wallet, wallet)
}
