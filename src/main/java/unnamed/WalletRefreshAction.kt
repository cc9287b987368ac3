/*
 * Refreshes WalletManager only when the current user is the gift receiver.
 */
package unnamed

class WalletRefreshAction(
    private val manager: LiveStreamManager
) : () -> Unit {
    override fun invoke() {
        if (manager.state.value.isGiftReceiver) {
            WalletManager.refresh()
        }
    }
}
