/*
 * Gson type token for decoding cached video quality list responses.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import noice.app.modules.media.model.VideoQuality

val type: Type
    get() = object : TypeToken<ApiResponse<List<VideoQuality>>>() {
    }.type
