/*
 * Holds a purchasable coin package: its server id, its store product id, paid and free coin
 * counts, price, tag and image config. It also holds a UI selection flag and the attached store
 * SKU details. Its getters derive totals and comma-formatted counts through
 * AppUtils.formatWithCommas.
 */
package noice.app.modules.coins.model

import com.android.billingclient.api.SkuDetails
import unnamed.AppUtils
import unnamed.BooleanObservable

data class CoinPackage(
    val id: String? = null,
    val storeProductId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val coinQuantity: Int? = null,
    val freeCoinQuantity: Int? = null,
    val priceIDR: CoinPrice? = null,
    val config: CoinPackageConfig? = null,
    val tag: CoinPackageTag? = null,
    var isSelected: BooleanObservable = BooleanObservable(false),
    var storeSkuDetail: SkuDetails? = null
) {
    /**
     * This is false when freeCoinQuantity is null, zero or negative.
     */
    val hasFreeCoins: Boolean get() = freeCoinQuantity != null && freeCoinQuantity > 0

    val formattedCoinQuantity: String? get() = coinQuantity?.let { AppUtils.formatWithCommas(it) }
    val formattedFreeCoinQuantity: String? get() = freeCoinQuantity?.let { AppUtils.formatWithCommas(it) }

    /**
     * A missing count is treated as 0 when the other is present. For example, 100 paid and null
     * free gives 100, while both null gives null.
     */
    val totalCoinQuantity: Int?
        get() = if (coinQuantity != null || freeCoinQuantity != null)
            (coinQuantity ?: 0) + (freeCoinQuantity ?: 0)
        else null

    val formattedTotalCoins: String? get() = totalCoinQuantity?.let { AppUtils.formatWithCommas(it) }

    /** The package's price (in IDR). */
    val price: CoinPrice? get() = priceIDR

    /**
     * The tag's label and its colors are held as plain strings.
     */
    data class CoinPackageTag(
        var label: String? = null,
        var bgColor: String? = null,
        var textColor: String? = null
    )

    data class CoinPackageConfig(
        var imageUrl: String? = null
    )
}
