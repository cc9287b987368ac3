/*
 * Copies the fields of a Play Billing purchase that the coins code keeps, and treats two copies as
 * equal when their order ids match.
 */
package noice.app.modules.coins.model

import com.android.billingclient.api.Purchase

data class CoinPurchase(
    val orderId: String,
    val productId: String,
    val purchaseToken: String,
    val originalJson: String,
    val purchaseState: Int
) {

    /**
     * Keeps only the first product id, so the purchase must list at least one product.
     */
    constructor(purchase: Purchase) : this(
        orderId = purchase.orderId.orEmpty(),
        productId = purchase.products[0],
        purchaseToken = purchase.purchaseToken,
        originalJson = purchase.originalJson,
        purchaseState = purchase.purchaseState
    )

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is CoinPurchase -> {
                orderId == other.orderId
            }
            else -> {
                super.equals(other)
            }
        }
    }

    override fun hashCode(): Int {
        return (orderId.hashCode() * 31) + (originalJson.hashCode())
    }
}
