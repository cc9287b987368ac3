/*
 * Gson type token for an ApiResponse wrapping a PageFilter list.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.utils.filter.PageFilter

internal class PageFilterListType : TypeToken<ApiResponse<List<PageFilter>>>()
