/*
 * A Gson TypeToken that keeps the generic ApiResponse<User?>? type available at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import noice.app.model.user.User

class UserResponseType : TypeToken<ApiResponse<User?>?>()
