/*
 * Holds the generic type ApiResponse<PageName> for Gson deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.modules.dashboard.model.PageName

class PageNameTypeToken : TypeToken<ApiResponse<PageName>>()
