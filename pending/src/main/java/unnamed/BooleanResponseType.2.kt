/*
 * Subclasses Gson's TypeToken so ApiResponse<Boolean> keeps its generic argument at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class BooleanResponseType : TypeToken<ApiResponse<Boolean>>()
