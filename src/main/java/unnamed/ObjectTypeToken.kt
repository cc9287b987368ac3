/*
 * Captures the generic type ApiResponse<Any>? so Gson can deserialize it.
 */
package unnamed

import com.google.gson.reflect.TypeToken

internal class ObjectTypeToken : TypeToken<ApiResponse<Any>?>()
