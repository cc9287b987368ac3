/*
 * Captures the generic type ApiResponse<CoinTransaction> so Gson can deserialize it at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import noice.app.modules.coins.model.CoinTransaction

class CoinTransactionTypeToken : TypeToken<ApiResponse<CoinTransaction>>()
