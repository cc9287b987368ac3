/*
 * Gson type token for User, exposing its reflective Type through getType().
 */
package noice.app.utils

import noice.app.model.user.User

import com.google.gson.reflect.TypeToken

class UserType : TypeToken<User?>()
