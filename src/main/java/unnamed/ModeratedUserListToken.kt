/*
 * Captures the full generic type ApiResponse<List<ModeratedUser>> so that Gson can deserialize
 * JSON into it.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.live.model.block.ModeratedUser

class ModeratedUserListToken : TypeToken<ApiResponse<List<ModeratedUser>>>()
