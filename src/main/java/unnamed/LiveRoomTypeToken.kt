/*
 * Gson type token keeping the generic ApiResponse<LiveRoom> type for JSON parsing.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.live.model.LiveRoom

class LiveRoomTypeToken : TypeToken<ApiResponse<LiveRoom>>()
