/*
 * Keeps the full ApiResponse<Any?>? type available to Gson for deserialization at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ResponseTypeToken : TypeToken<ApiResponse<Any?>?>()
