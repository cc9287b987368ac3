/*
 * Holds wallet balances and derives a combined coin total.
 */
package noice.app.modules.coins.model

data class Wallet(
    val freeCoinBalance: Int?,
    val coinBalance: Int?,
    val diamondBalance: Int?,

    var liveRoomDiamondBalance: Int?
) {

    /**
     * This is null only if both coin balances are null; otherwise a missing balance counts as 0,
     * so 5 and null give 5.
     */
    val totalCoinBalance: Int?
        get() = if (coinBalance == null && freeCoinBalance == null) {
            null
        } else {
            (coinBalance ?: 0) + (freeCoinBalance ?: 0)
        }

}
