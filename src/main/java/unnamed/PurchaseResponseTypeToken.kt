package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.coins.model.PurchaseResponse

/**
 * Gson type token for a cached purchase response.
 */
class PurchaseResponseTypeToken : TypeToken<ApiResponse<PurchaseResponse>>()
