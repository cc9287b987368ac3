/*
 * Turns one coin transaction into the labels, signed amounts and colours a transaction detail
 * screen shows. getTransactionDetails fetches the transaction from the repository.
 * getTransactionTypeLabel reads the transaction ObservableField, so that field must be set before
 * it is called. Every other method takes the transaction as an argument. Nearly all results branch
 * on the transaction type, the purchase entity type, the status, or the sign of a coin amount, and
 * a null transaction or amount counts as zero.
 */
package noice.app.modules.coins.viewmodel

import android.app.Application
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.PurchaseSubTypes
import noice.app.modules.coins.model.CoinTransaction
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.AppUtils
import unnamed.BaseAndroidViewModel
import unnamed.CoinRepository
import java.util.Locale
import kotlin.math.abs

class TransactionDetailsViewModel(application: Application, val repository: CoinRepository) :
    BaseAndroidViewModel(application) {
    /**
     * Exposed through transaction and starts empty, so getTransactionTypeLabel returns an empty
     * string until a value is set.
     */
    private val transactionLiveData : ObservableField<CoinTransaction> = ObservableField()
    private val app: Application = getApp()

    val transaction:ObservableField<CoinTransaction>
        get() = transactionLiveData

    fun getTransactionDetails(transactionId:String): LiveData<Resource<ApiResponse<CoinTransaction>>?> = repository.getCoinTransaction(transactionId)


    /**
     * Unknown types, a PURCHASE whose entityType is not one of the three listed subtypes, and an
     * empty field all leave the label as an empty string.
     */
    fun getTransactionTypeLabel():String{
        var label = ""
        var transaction = transactionLiveData.get()
        when(transaction?.type){
            "PURCHASE" -> {
                // Payment for subscription, content or live stream
                when(transaction.purchase?.entityType){
                    PurchaseSubTypes.SUBSCRIPTION.value -> {
                        label = app.getString(R.string.subscription_package)
                    }
                    PurchaseSubTypes.CONTENT.value -> {
                        label = app.getString(R.string.content_purchase)
                    }
                    PurchaseSubTypes.LIVE_STREAM.value -> {
                        label = app.getString(R.string.email_live_stream_type)
                    }
                }
            }
            "GIFT" -> {
                // Gift from someone
                label = app.getString(R.string.txn_support_type_gift)
            }
            "TOP_UP" -> {
                // Top up
                label = app.getString(R.string.txn_support_type_coin_top_up)
            }
            "REFUND" -> {
                // Refund
                label = app.getString(R.string.coin_returns)
            }
            "REWARD" -> {
                // Reward
                label = app.getString(R.string.coin_reward)
            }
        }
        return label
    }

    /**
     * Only a positive amount gets a leading "+". For example, 1500 gives "+" followed by
     * formatWithCommas(1500), while 0 and negative amounts are passed to formatWithCommas
     * unchanged.
     */
    fun getSignedCoinsText(transaction: CoinTransaction?): String {
        val amount = transaction?.totalCoinAmount ?: 0
        return if (amount <= 0) {
            AppUtils.instance.formatWithCommas(amount)
        } else {
            "+${AppUtils.instance.formatWithCommas(amount)}"
        }
    }

    /**
     * Zero counts as incoming here and is shown in green, though getSignedCoinsText gives zero no
     * "+" sign.
     */
    fun getAmountColor(transaction: CoinTransaction?): Int {
        val amount = transaction?.totalCoinAmount ?: 0
        return if (amount >= 0) {
            ContextCompat.getColor(app, R.color.dark_green)
        } else {
            ContextCompat.getColor(app, R.color.red)
        }
    }

    /**
     * Removes the sign so the screen can show the size of the amount apart from its direction; a
     * null transaction gives the formatted 0.
     */
    fun getAbsoluteAmountText(transaction: CoinTransaction?): String {
        val amount = transaction?.totalCoinAmount ?: 0
        return AppUtils.instance.formatWithCommas(abs(amount))
    }

    /**
     * True for a null transaction and for every transaction except a PURCHASE whose entity type is
     * a subscription.
     */
    fun isNotSubscription(transaction: CoinTransaction?): Boolean{
        return !(transaction?.type == "PURCHASE" && transaction.purchase?.entityType == PurchaseSubTypes.SUBSCRIPTION.value)
    }

    fun getCoinDetails(transaction: CoinTransaction?):String {
        val amount = transaction?.totalCoinAmount ?: 0
        return if (amount >= 0) {
            app.getString(R.string.login_coin_details)
        } else {
            app.getString(R.string.used_coin_details)
        }
    }

    /**
     * A type-specific title wins; any case left empty falls back to the sign of the amount. For
     * example, a content PURCHASE of -50 gets no specific title and ends up as coins_out.
     */
    fun getTitle(transaction: CoinTransaction?): String {
        val amount = transaction?.totalCoinAmount ?: 0
        var title: String = ""
        when (transaction?.type) {
            "TOP_UP" -> {
                title = app.getString(R.string.status_top_up)
            }
            "PURCHASE" -> {
                when (transaction.purchase?.entityType) {
                    PurchaseSubTypes.SUBSCRIPTION.value -> {
                        title = app.getString(R.string.txn_detail)
                    }
                }
            }
        }

        if (title.isEmpty()){
            title = if (amount >= 0) {
                app.getString(R.string.coins_in)
            } else {
                app.getString(R.string.coins_out)
            }
        }
        return title
    }

    fun getDescription(transaction: CoinTransaction?): String{
        var desc = ""
        // Transactions that fail isValidType get a sign-based message whatever their type. A null
        // transaction skips this branch and, with a null type and status, reaches the final else,
        // so it gets coin_virtual_gift_success_msg.
        if (transaction != null && !transaction.isValidType()) {
            var amount = transaction.totalCoinAmount ?: 0
            return if (amount >= 0) {
                app.getString(R.string.coins_qty_added)
            } else {
                app.getString(R.string.coins_qty_deducted)
            }
        } else {
            desc = when(transaction?.type){
                "REWARD" -> {
                    app.getString(R.string.coin_reward_msg)
                }
                "PURCHASE" -> {
                    // An unrecognised purchase entity type leaves the description empty.
                    when(transaction?.purchase?.entityType){
                        PurchaseSubTypes.LIVE_STREAM.value -> app.getString(R.string.live_stream_desc)
                        PurchaseSubTypes.SUBSCRIPTION.value -> app.getString(R.string.subscribe_success)
                        PurchaseSubTypes.CONTENT.value -> app.getString(R.string.paid_per_content_msg)
                        else -> ""
                    }

                }
                "REFUND" -> {
                    app.getString(R.string.refund_txn_desc)
                }
                else -> {
                    // This branch covers TOP_UP, GIFT and any other type. Only TOP_UP changes its
                    // message with the status; every other type gets the virtual gift success text
                    // in all three cases.
                    if(transaction?.transactionStatus == "PENDING"){
                        if(transaction?.type == "TOP_UP"){
                            app.getString(R.string.coin_top_up_pending_msg)
                        } else {
                            app.getString(R.string.coin_virtual_gift_success_msg)
                        }
                    } else if(transaction?.transactionStatus == "COMPLETED"){
                        if(transaction?.type == "TOP_UP"){
                            app.getString(R.string.coin_top_up_success_msg)
                        } else {
                            app.getString(R.string.coin_virtual_gift_success_msg)
                        }
                    } else {
                        if(transaction?.type == "TOP_UP"){
                            app.getString(R.string.coin_top_up_failed_msg)
                        } else {
                            app.getString(R.string.coin_virtual_gift_success_msg)
                        }
                    }
                }
            }
        }
        return desc
    }

    fun getSubtitle(transaction: CoinTransaction?): String{
        // A non-empty meta label overrides the sign-based subtitle.
        val label = transaction?.meta?.label
        if (!label.isNullOrEmpty()){
            return label
        }
        var amount = transaction?.totalCoinAmount ?: 0
        return if (amount >= 0){
            app.getString(R.string.coin_successfully_entered)
        } else {
            app.getString(R.string.coins_used)
        }
    }

    /**
     * Takes its strings from BaseApplication.instance rather than app.
     */
    fun getActionLabel(transaction: CoinTransaction?): String{
        val ctx = BaseApplication.instance
        return if (transaction?.transactionStatus == "CANCELLED"
            || transaction?.transactionStatus == "FAILED") {
            val tryAgain = ctx.getString(R.string.try_again)
            // Locale.ROOT makes the upper-casing follow the same rules whatever the device
            // language is.
            tryAgain.uppercase(Locale.ROOT)
        } else {
            ctx.getString(R.string.okay_small)
        }

    }

    /**
     * Uses the same sign rule as getSignedCoinsText, but applied to freeCoinAmount.
     */
    fun getSignedBonusText(transaction: CoinTransaction?): String {
        val amount = transaction?.freeCoinAmount ?: 0
        return if (amount <= 0) {
            AppUtils.instance.formatWithCommas(amount)
        } else {
            "+${AppUtils.instance.formatWithCommas(amount)}"
        }
    }

    /**
     * Uses the same sign rule, applied to coinAmount.
     */
    fun getSignedPaidCoinsText(transaction: CoinTransaction?): String {
        val amount = transaction?.coinAmount ?: 0
        return if (amount <= 0) {
            AppUtils.instance.formatWithCommas(amount)
        } else {
            "+${AppUtils.instance.formatWithCommas(amount)}"
        }
    }

    fun getGiftDescription(transaction: CoinTransaction?): String {
        // String templates print a null as the text "null", so a missing gift gives "null x null".
        return "${transaction?.gift?.giftName} x ${transaction?.gift?.giftQuantity}"
    }

}
