/*
 * Captures ApiResponse<Any> as a runtime generic type, so Gson can deserialize cached JSON into
 * it.
 */
package unnamed

import com.google.gson.reflect.TypeToken

internal class ObjectTypeToken : TypeToken<ApiResponse<Any>>()
