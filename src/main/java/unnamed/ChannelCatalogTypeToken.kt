/*
 * Gson type token for deserializing an ApiResponse of Channel.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.podcast.model.Channel

class ChannelCatalogTypeToken : TypeToken<ApiResponse<Channel>>()
