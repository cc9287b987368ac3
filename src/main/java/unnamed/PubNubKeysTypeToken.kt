/*
 * Captures the generic ApiResponse<PubNubKeys> type so that Gson can decode it despite erasure.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.live.model.gift.pubnub.PubNubKeys

class PubNubKeysTypeToken : TypeToken<ApiResponse<PubNubKeys>>()
