/*
 * Captures the generic home segment list response type for Gson.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.dashboard.model.HomeSegment

class HomeSegmentListType : TypeToken<ApiResponse<List<HomeSegment>>>()
