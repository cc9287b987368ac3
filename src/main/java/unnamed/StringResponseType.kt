/*
 * Gives Gson a concrete type for decoding an ApiResponse with a String payload.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class StringResponseType : TypeToken<ApiResponse<String>>()
