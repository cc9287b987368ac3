/*
 * Gson type token capturing Set<CoinPurchase>, so the element type survives generic erasure.
 */
package noice.app.utils

import noice.app.modules.coins.model.CoinPurchase

import com.google.gson.reflect.TypeToken

class CoinPurchaseSetType : TypeToken<Set<CoinPurchase?>?>()
