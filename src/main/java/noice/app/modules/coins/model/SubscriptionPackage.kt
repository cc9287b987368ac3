/*
 * Describes a subscription package with its price options and benefits; each price also keeps a
 * private selected flag that is not part of its public fields.
 */
package noice.app.modules.coins.model

data class SubscriptionPackage(
    var id: String? = null,
    var entityType: String?,
    var entitySubType: String?,
    var subscriptionPrices: List<SubscriptionPrice>?,
    var benefits: List<SubscriptionBenefit>?
) {

    data class SubscriptionPrice(
        val id: String?,
        val packageId: String?,
        val label: String?,
        val validity: Int?,
        val price: Int?,
        val strikethroughPrice: Int?,
        @JvmField var isDefault: Boolean?,
        private var selected: Boolean = false
    ) {
        /**
         * Copies another price; a null source gives a price with every field null and selected
         * false, otherwise every field, including the private selected flag, is carried over.
         */
        constructor(price: SubscriptionPrice?) : this(
            price?.id,
            price?.packageId,
            price?.label,
            price?.validity,
            price?.price,
            price?.strikethroughPrice,
            price?.isDefault,
            price?.selected ?: false
        )
    }

    data class SubscriptionBenefit(
        val desc: String?,
        val icon: String?,
        val localIconRes: Int?
    )
}
