/*
 * Carries the full generic type ApiResponse<LiveRoom> so Gson can deserialize it.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.live.model.LiveRoom

class CreateRoomTypeToken : TypeToken<ApiResponse<LiveRoom>>()
