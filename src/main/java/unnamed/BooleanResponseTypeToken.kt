/*
 * Captures the type ApiResponse<Boolean?>? so Gson can deserialize cached JSON into it.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class BooleanResponseTypeToken : TypeToken<ApiResponse<Boolean?>?>() {}
