/*
 * Converts tag lists to and from JSON text with Gson.
 */
package noice.app.room

import com.google.gson.Gson
import noice.app.model.TagData
import com.google.gson.reflect.TypeToken

object Converters {
    /**
     * Null, empty or unparseable input yields an empty list, and so does the JSON literal null,
     * which fromJson returns as null.
     */
    fun tagsFromJson(value: String?): List<TagData> {
        if (value.isNullOrEmpty())
            return arrayListOf()
        return try {
            val listType = object : TypeToken<List<TagData?>?>() {}.type
            Gson().fromJson<List<TagData>>(value, listType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: arrayListOf()
    }

    fun tagsToJson(list: List<TagData?>?): String {
        return Gson().toJson(list)
    }
}
