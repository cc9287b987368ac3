/*
 * Holds a coin package price as strings, before and after discount.
 */
package noice.app.modules.coins.model

data class CoinPrice(
    var beforeDiscount: String? = null,
    var discount: String? = null,
    var priceAfterDiscount: String? = null
)
