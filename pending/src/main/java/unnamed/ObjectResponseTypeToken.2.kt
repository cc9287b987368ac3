/*
 * Subclassing TypeToken keeps the full ApiResponse<Any?> generic type for Gson deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ObjectResponseTypeToken : TypeToken<ApiResponse<Any?>>()
