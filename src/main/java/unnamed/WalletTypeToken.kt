package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.coins.model.Wallet

/**
 * Gson type token for an [ApiResponse] holding a [Wallet].
 */
class WalletTypeToken : TypeToken<ApiResponse<Wallet>>()
