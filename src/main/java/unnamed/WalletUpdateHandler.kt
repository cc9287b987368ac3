/*
 * Accepts a wallet only when its liveRoomDiamondBalance rises. It then stores the wallet and shows
 * the new diamond count.
 */
package unnamed

import noice.app.modules.coins.model.Wallet

class WalletUpdateHandler(
    private val manager: LiveStreamManager
) : Function2<Boolean, Wallet, Unit> {
    override fun invoke(force: Boolean, wallet: Wallet) {

        // Null balances count as zero. With a current balance of 50, an incoming 40 is ignored,
        // while an incoming 60 is stored and shown as 60.
        if (
            manager.state.value.giftHistoryState.currentWallet()?.liveRoomDiamondBalance
                .orZero().isLessThan(wallet.liveRoomDiamondBalance.orZero())
        ) {
            manager.state.value.giftHistoryState.updateWallet(wallet)
            manager.viewState.diamondCount.set(wallet.liveRoomDiamondBalance.orZero())
        }
    }
}
