/*
 * Gives Gson the full generic type ApiResponse of LiveRoom for deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.live.model.LiveRoom

class LiveRoomResponseType : TypeToken<ApiResponse<LiveRoom>>()
