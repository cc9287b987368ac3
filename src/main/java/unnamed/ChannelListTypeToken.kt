/*
 * Captures the generic type ApiResponse<Channel> so Gson can build channel responses from JSON.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.podcast.model.Channel

class ChannelListTypeToken : TypeToken<ApiResponse<Channel>>()
