/*
 * Keeps the generic ApiResponse<Content?> type available for Gson deserialization at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.podcast.model.Content

class ContentTypeToken : TypeToken<ApiResponse<Content?>?>()
