/*
 * Describes one coin transaction as a set of nullable fields, with an optional nested block for
 * each kind of detail: top-up, reward, gift, purchase, refund and meta. Every property is readable
 * but has a private setter that this class never calls, so values stay null unless written from
 * outside the Kotlin setters. totalCoinAmount is derived from the paid and free amounts.
 * isValidType checks the type string against TransactionType, using the purchase block's
 * entityType for purchases. Each class writes its own equals, hashCode and toString over the
 * fields it declares, and the outer class relies on the nested ones.
 */
package noice.app.modules.coins.model

import noice.app.enums.TransactionType
import unnamed.AppUtils
import unnamed.CollectionUtils

class CoinTransaction {

    var createdAt : String? = null
        private set

    var freeCoinAmount: Int? = null
        private set

    var coinAmount: Int? = null
        private set

    /**
     * Derived on each read and not stored, so equals, hashCode and toString leave it out.
     */
    val totalCoinAmount: Int?
        get() {
            // Null only when both amounts are null; otherwise a missing amount counts as zero,
            // e.g. coinAmount 50 with freeCoinAmount null gives 50, and 50 with 10 gives 60.
            return if (coinAmount == null && freeCoinAmount == null) {
                null
            } else {
                (coinAmount ?: 0) + (freeCoinAmount ?: 0)
            }
        }

    var refund: Refund? = null
        private set

    var reward: Reward? = null
        private set

    var purchase: Purchase? = null
        private set

    var meta: Meta? = null
        private set

    var gift: Gift? = null
        private set

    var transactionId: String? = null
        private set

    var topup: TopUp? = null
        private set

    var type: String? = null
        private set

    /**
     * Has no getter, so component1 is the only way code outside the class can read it.
     */
    private var id: String? = null
    var transactionStatus: String? = null
        private set

    /**
     * A PURCHASE type is valid only if purchase.entityType is in the subtype list AppUtils returns
     * for TransactionType.PURCHASE; a null purchase sends a null entityType to that check.
     */
    fun isValidType(): Boolean {

        return if (type == "PURCHASE") {
            // purchase subtypes
            CollectionUtils.contains(
                AppUtils.instance.getPurchaseSubTypes(TransactionType.PURCHASE),
                purchase?.entityType)
        } else {
            // Every other type must equal the name of some TransactionType constant, and a null
            // type is checked as null.
            CollectionUtils.contains(
                TransactionType.values().map { it.name },
                type)
        }
    }

    /**
     * Destructuring a transaction yields the private id.
     */
    operator fun component1() = id

    /**
     * Two transactions are equal only when all thirteen stored fields match, with nested blocks
     * compared through their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoinTransaction) return false

        if (id != other.id) return false
        if (transactionId != other.transactionId) return false
        if (transactionStatus != other.transactionStatus) return false
        if (type != other.type) return false
        if (createdAt != other.createdAt) return false
        if (coinAmount != other.coinAmount) return false
        if (freeCoinAmount != other.freeCoinAmount) return false
        if (topup != other.topup) return false
        if (reward != other.reward) return false
        if (gift != other.gift) return false
        if (purchase != other.purchase) return false
        if (refund != other.refund) return false
        if (meta != other.meta) return false
        return true
    }

    /**
     * Folds the same fields in the same order as equals, multiplying by 31 before each new field;
     * a null field adds 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (transactionId?.hashCode() ?: 0)
        result = 31 * result + (transactionStatus?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (coinAmount?.hashCode() ?: 0)
        result = 31 * result + (freeCoinAmount?.hashCode() ?: 0)
        result = 31 * result + (topup?.hashCode() ?: 0)
        result = 31 * result + (reward?.hashCode() ?: 0)
        result = 31 * result + (gift?.hashCode() ?: 0)
        result = 31 * result + (purchase?.hashCode() ?: 0)
        result = 31 * result + (refund?.hashCode() ?: 0)
        result = 31 * result + (meta?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CoinTransaction(id=$id, transactionId=$transactionId, transactionStatus=$transactionStatus, type=$type, createdAt=$createdAt, coinAmount=$coinAmount, freeCoinAmount=$freeCoinAmount, topup=$topup, reward=$reward, gift=$gift, purchase=$purchase, refund=$refund, meta=$meta)"
    }

    /**
     * Carries a label, and only that label takes part in equality and hashing.
     */
    class Meta {

        var label : String? = null
            private set

        operator fun component1() = label

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Meta) return false

            if (label != other.label) return false

            return true
        }

        override fun hashCode(): Int {
            return label?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Meta(label=$label)"
        }
    }

    /**
     * Details of what a PURCHASE transaction bought; isValidType reads only entityType.
     */
    class Purchase {

        var createdAt : String? = null
            private set

        var expiryTime: String? = null
            private set

        var entityId: String? = null
            private set

        var entityType: String? = null
            private set

        var entitySubType: String? = null
            private set

        var entityTitle: String? = null
            private set

        /**
         * Destructuring yields createdAt, not the entity id.
         */
        operator fun component1() = createdAt

        /**
         * All six fields must match for two purchase blocks to be equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Purchase) return false

            if (createdAt != other.createdAt) return false
            if (expiryTime != other.expiryTime) return false
            if (entityId != other.entityId) return false
            if (entityType != other.entityType) return false
            if (entitySubType != other.entitySubType) return false
            if (entityTitle != other.entityTitle) return false

            return true
        }

        override fun hashCode(): Int {
            var result = createdAt?.hashCode() ?: 0
            result = 31 * result + (expiryTime?.hashCode() ?: 0)
            result = 31 * result + (entityId?.hashCode() ?: 0)
            result = 31 * result + (entityType?.hashCode() ?: 0)
            result = 31 * result + (entitySubType?.hashCode() ?: 0)
            result = 31 * result + (entityTitle?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Purchase(createdAt=$createdAt, expiryTime=$expiryTime, entityId=$entityId, entityType=$entityType, entitySubType=$entitySubType, entityTitle=$entityTitle)"
        }
    }

    /**
     * Holds the store price text and the payment method for a top-up.
     */
    class TopUp {

        var storePriceFormat: String? = null
            private set

        var paymentMethod: String? = null
            private set

        /**
         * Yields paymentMethod even though storePriceFormat is declared first; equals and hashCode
         * also start from paymentMethod.
         */
        operator fun component1(): String? = paymentMethod

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TopUp) return false

            if (paymentMethod != other.paymentMethod) return false
            if (storePriceFormat != other.storePriceFormat) return false

            return true
        }

        override fun hashCode(): Int {
            var result = paymentMethod?.hashCode() ?: 0
            result = 31 * result + (storePriceFormat?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "TopUp(paymentMethod=$paymentMethod, storePriceFormat=$storePriceFormat)"
        }
    }

    /**
     * Links a refund to the transaction it reverses by that transaction's id, the only field it
     * compares.
     */
    class Refund {

        var forTransactionId: String? = null
            private set

        operator fun component1(): String? = forTransactionId


        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Refund) return false

            if (forTransactionId != other.forTransactionId) return false

            return true
        }

        override fun hashCode(): Int {
            return forTransactionId?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Refund(forTransactionId=$forTransactionId)"
        }
    }

    /**
     * Names the campaign behind a reward; the campaign name is the only field in equals and
     * hashCode.
     */
    class Reward {

        var campaignName: String? = null
        private set

        operator fun component1() = campaignName

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Reward) return false

            if (campaignName != other.campaignName) return false

            return true
        }

        override fun hashCode(): Int {
            return campaignName?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Reward(campaignName=$campaignName)"
        }
    }

    /**
     * Describes a gift by name and quantity plus a coin amount.
     */
    class Gift {

        /**
         * Private with no getter, so component1 is the only outside read of it, yet it still
         * counts in equals, hashCode and toString.
         */
        private var giftAmountCoins: Int? = null
        var giftQuantity: Int? = null
            private set

        var giftName: String? = null
            private set

        operator fun component1() = giftAmountCoins

        /**
         * Name, quantity and coin amount must all match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Gift) return false

            if (giftAmountCoins != other.giftAmountCoins) return false
            if (giftQuantity != other.giftQuantity) return false
            if (giftName != other.giftName) return false

            return true
        }

        override fun hashCode(): Int {
            var result = giftAmountCoins?.hashCode() ?: 0
            result = 31 * result + (giftQuantity?.hashCode() ?: 0)
            result = 31 * result + (giftName?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Gift(giftAmountCoins=$giftAmountCoins, giftQuantity=$giftQuantity, giftName=$giftName)"
        }
    }
}
