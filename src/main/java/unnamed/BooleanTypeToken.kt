/*
 * Gson type token for an ApiResponse that wraps a Boolean.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class BooleanTypeToken : TypeToken<ApiResponse<Boolean>>() {
}
