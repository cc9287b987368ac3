package unnamed

import android.os.Bundle

/** Puts [value] under [key] as text; null stays null. */
fun Bundle.putStringValue(key: String, value: Any?) = putString(key, value?.toString())
