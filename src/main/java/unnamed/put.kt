package unnamed

import android.os.Bundle

/** Puts [value] under [key] by its type (text, numbers, flags, lists of them); anything else as its text, null as a null string. */
fun Bundle.put(key: String, value: Any?) {
    when (value) {
        null -> putString(key, null)
        is String -> putString(key, value)
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Double -> putDouble(key, value)
        is Float -> putFloat(key, value)
        is Boolean -> putBoolean(key, value)
        is Collection<*> -> putStringArrayList(key, ArrayList(value.map { it.toString() }))
        else -> putString(key, value.toString())
    }
}
