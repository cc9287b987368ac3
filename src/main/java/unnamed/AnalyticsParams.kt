package unnamed

import org.json.JSONObject

/**
 * The properties of one engagement event, in the order they were put: values by name, and whether
 * the event is non-interactive (does not count as user activity).
 */
class AnalyticsParams {
    val attributes: LinkedHashMap<String, Any?> = LinkedHashMap()

    var isNonInteractive: Boolean = false
        private set

    fun put(key: String, value: Any?): AnalyticsParams {
        attributes[key] = value
        return this
    }

    fun addAttribute(key: String, value: Any?): AnalyticsParams = put(key, value)

    fun putString(key: String, value: String?): AnalyticsParams = put(key, value)

    fun setNonInteractive(): AnalyticsParams {
        isNonInteractive = true
        return this
    }

    override fun toString(): String = JSONObject(attributes.mapValues { it.value ?: JSONObject.NULL }).toString()
}
