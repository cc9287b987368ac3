/*
 * Captures the nested type CoinValidationRequest.ReceiptData at runtime for Gson.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.coins.model.CoinValidationRequest

class ReceiptDataType : TypeToken<CoinValidationRequest.ReceiptData>()
