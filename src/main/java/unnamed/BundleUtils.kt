package unnamed

import android.os.Bundle

/** Analytics bundles: a value goes in under its key by its type (see Bundle.put). */
object BundleUtils {
    fun put(bundle: Bundle, key: String, value: Any?) = bundle.put(key, value)

    fun putValue(bundle: Bundle, key: String, value: Any?) = bundle.put(key, value)

    fun putString(bundle: Bundle, key: String, value: String?) = bundle.putString(key, value)
}

/** The receiver form of BundleUtils.putValue. */
fun Bundle.putValue(key: String, value: Any?) = put(key, value)
