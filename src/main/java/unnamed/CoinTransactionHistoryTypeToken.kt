/*
 * Concrete Gson type token for an API response wrapping a list of coin transaction history
 * entries.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.coins.model.CoinTransactionHistory

class CoinTransactionHistoryTypeToken: TypeToken<ApiResponse<List<CoinTransactionHistory>>>()
