/*
 * Supplies the coin transaction history list with its data and with display values for each row.
 * loadHistory passes the repository's LiveData straight through. Every other method maps one
 * nullable transaction to a drawable, color, string, icon or visibility. Each keys on the item's
 * type, its transactionStatus or the sign of totalCoinAmount, and falls back to a default when the
 * item or field is null.
 */
package noice.app.modules.coins.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import noice.app.R
import noice.app.modules.coins.model.CoinTransactionHistory
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.AppUtils
import unnamed.CoinRepository

class CoinHistoryViewModel(application: Application, private val repository: CoinRepository) : AndroidViewModel(application) {

    /**
     * Application context used for all resource lookups.
     */
    val app: Application = getApplication()
    fun loadHistory(
        coinWalletId: String?,
        filter: Map<String, String>,
        isRefresh: Boolean
    ): LiveData<Resource<ApiResponse<List<CoinTransactionHistory>>>?> {
        // filter and isRefresh are forwarded unchanged, so any caching or refresh behaviour lives
        // in the repository.
        return repository.getCoinTransactionHistory(coinWalletId, filter, isRefresh)
    }

    // Rewards always use the "completed" look, whatever their status
    fun getBackgroundDrawable(item: CoinTransactionHistory?): Drawable? {
        // A null item, or any status other than COMPLETED and PENDING (FAILED, for example),
        // reaches the else branch and gets the jasper background.
        return if (item?.type == "REWARD") {
            ContextCompat.getDrawable(app, R.drawable.background_apple_green_100dp)
        } else when (item?.transactionStatus) {
            "COMPLETED" -> ContextCompat.getDrawable(
                app,
                R.drawable.background_apple_green_100dp
            )
            "PENDING" -> ContextCompat.getDrawable(
                app,
                R.drawable.background_black600_100dp
            )
            else -> ContextCompat.getDrawable(app, R.drawable.background_jasper_100dp)
        }
    }

    /**
     * Uses the same cases as getBackgroundDrawable: rewards and COMPLETED give light green,
     * PENDING gives grey, and anything else, null included, gives pink.
     */
    fun getStatusColor(item: CoinTransactionHistory?): Int {
        return if (item?.type == "REWARD") {
            ContextCompat.getColor(app, R.color.light_green)
        } else when (item?.transactionStatus) {
            "COMPLETED" -> ContextCompat.getColor(app, R.color.light_green)
            "PENDING" -> ContextCompat.getColor(app, R.color.text_grey2)
            else -> ContextCompat.getColor(app, R.color.pink)
        }
    }

    // Top-ups and rewards are shown as credits, everything else as debits
    fun getCreditVisibility(item: CoinTransactionHistory?): Int {
        // A null item or null type is not in the array, so it counts as a debit.
        // getDebitVisibility returns the opposite value, so exactly one of the two views shows.
        return if (arrayOf(
                "TOP_UP",
                "REWARD"
            ).contains(item?.type)
        ) View.VISIBLE else View.GONE
    }


    fun getTitle(item: CoinTransactionHistory?): String {
        return when {
            // isNullOrEmpty covers a null item, null meta and an empty label alike, and all of
            // them get the default title.
            item?.meta?.label.isNullOrEmpty() -> {
                app.getString(R.string.coin_transactions)
            }
            else -> item?.meta?.label.toString()
        }
    }

    /**
     * Zero counts as incoming, so an amount of 0 or a null item gets the coin-in icon.
     */
    fun getIconRes(item: CoinTransactionHistory?): Int {
        return when {
            (item?.totalCoinAmount ?: 0) >= 0 -> {
                R.drawable.ic_coin_in
            }
            else -> R.drawable.ic_coin_out
        }
    }



    /**
     * Rewards are labelled as a present whatever their status. An unrecognised or null status
     * yields an empty string, not a fallback label.
     */
    fun getStatusText(item: CoinTransactionHistory?): String {
        if (item?.type == "REWARD") {
            return app.getString(R.string.present)
        } else when (item?.transactionStatus) {
            "PENDING" -> {
                return app.getString(R.string.not_yet_paid)
            }
            "CANCELLED" -> {
                return app.getString(R.string.cancel_ind)
            }
            "COMPLETED" -> {
                return app.getString(R.string.succeed)
            }
            "FAILED" -> {
                return app.getString(R.string.fail)
            }
            else -> return ""
        }
    }

    /**
     * Uses the same >= 0 test as getIconRes and getAmountColor, so the icon, label and color agree
     * for every amount.
     */
    fun getDirectionLabel(item: CoinTransactionHistory?): String {
        return when {
            (item?.totalCoinAmount ?: 0) >= 0 -> {
                app.getString(R.string.coins_in)
            }
            else -> app.getString(R.string.coins_out)
        }
    }

    fun getAmountText(item: CoinTransactionHistory?): String {
        val amount = (item?.totalCoinAmount ?: 0)
        return when {
            // Only positive amounts get a plus prefix: 50 becomes "+" followed by the formatted
            // 50, while 0 and negative amounts are formatted as they are.
            amount <= 0 -> {
                AppUtils.formatWithCommas(amount)
            }
            else -> "+${AppUtils.formatWithCommas(amount)}"
        }
    }

    fun getAmountColor(item: CoinTransactionHistory?): Int {
        return when {
            (item?.totalCoinAmount ?: 0) >= 0 -> {
                ContextCompat.getColor(app, R.color.dark_green)
            }
            else -> ContextCompat.getColor(app, R.color.red)
        }
    }
    /**
     * Complement of getCreditVisibility, including the null case, where this one returns VISIBLE.
     */
    fun getDebitVisibility(item: CoinTransactionHistory?): Int {
        return if (arrayOf(
                "TOP_UP",
                "REWARD"
            ).contains(item?.type)
        ) View.GONE else View.VISIBLE
    }
}
