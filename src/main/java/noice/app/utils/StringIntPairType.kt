/*
 * Gson type token capturing Kotlin Pair<String, Int> with both component types.
 */
package noice.app.utils

import com.google.gson.reflect.TypeToken

class StringIntPairType : TypeToken<Pair<String, Int>>()
