/*
 * Captures the generic type ApiResponse<User> so Gson can deserialize cached JSON into it.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import noice.app.model.user.User

class UserResponseTypeToken : TypeToken<ApiResponse<User>>()
