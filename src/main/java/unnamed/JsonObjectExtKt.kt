package unnamed

import org.json.JSONObject

/** The string under [key], null when it is missing or JSON null. */
fun JSONObject.getStringOrNull(key: String): String? =
    if (has(key) && !isNull(key)) optString(key) else null
