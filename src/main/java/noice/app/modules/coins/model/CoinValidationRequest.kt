/*
 * Holds a coin package validation request: the package id, the free and paid coin balances at the
 * time, and a store receipt. The receipt has nullable purchase data and a nullable error. All
 * fields are private vals, so they can only be read through the generated equals, hashCode and
 * toString, or by serialization.
 */
package noice.app.modules.coins.model

data class CoinValidationRequest(
        private val type: String,
        private val coinPackageId: String,
        private val atFreeCoinBalance: Int,
        private val atCoinBalance: Int,
        private val receipt: Receipt) {

    data class Receipt(
            private val store: String,
            private val status: String,
            private val paymentMethod: String,
            private val paymentGateway: String,
            private val data: ReceiptData?,
            private val error: Error?)

    data class ReceiptData(
            var orderId: String,
            var packageName: String,
            var productId: String,
            var purchaseTime: Long,
            var purchaseState: Int,
            var purchaseToken: String,
            var quantity: Int,
            var acknowledged: Boolean)

    /**
     * details defaults to null, so callers may pass only code and message.
     */
    data class Error(val code: String?, val message: String?, private val details: String? = null)
}
