/*
 * Captures the generic response type so Gson can deserialize cached title lists.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.live.model.RandomTitle

class RandomTitleListTypeToken : TypeToken<ApiResponse<List<RandomTitle>>>()
