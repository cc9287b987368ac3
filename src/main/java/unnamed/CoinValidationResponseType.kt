/*
 * Captures the generic type ApiResponse<CoinValidationResponse> at runtime so Gson can deserialize
 * it.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.coins.model.CoinValidationResponse

class CoinValidationResponseType : TypeToken<ApiResponse<CoinValidationResponse>>()
