/*
 * Captures the generic type ApiResponse<LiveStats?>, so Gson can deserialize with full type
 * information.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.live.model.summary.LiveStats

class LiveStatsTypeToken : TypeToken<ApiResponse<LiveStats?>?>()
