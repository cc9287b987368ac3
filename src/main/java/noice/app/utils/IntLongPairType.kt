/*
 * Gson type token capturing Kotlin Pair<Int, Long>, keeping both component types.
 */
package noice.app.utils

import com.google.gson.reflect.TypeToken

class IntLongPairType : TypeToken<Pair<Int, Long>>()
