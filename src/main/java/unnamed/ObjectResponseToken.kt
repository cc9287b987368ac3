/*
 * Gson type token for reading JSON as an ApiResponse holding Any.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ObjectResponseToken : TypeToken<ApiResponse<Any>>()
