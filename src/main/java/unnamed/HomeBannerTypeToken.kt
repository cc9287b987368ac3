/*
 * Captures ApiResponse<List<HomeBanner>> as a full generic type that Gson can use at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.dashboard.model.HomeBanner

class HomeBannerTypeToken:TypeToken<ApiResponse<List<HomeBanner>>>() {
}
