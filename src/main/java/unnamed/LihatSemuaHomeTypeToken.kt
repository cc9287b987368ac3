/*
 * Gson type token for parsing a response wrapping a mutable HomeSegment list.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.dashboard.model.HomeSegment

class LihatSemuaHomeTypeToken :
    TypeToken<ApiResponse<MutableList<HomeSegment>>>()
