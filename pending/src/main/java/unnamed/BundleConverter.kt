/*
 * Converts an ArgumentBundle into a JSONObject by looking up a writer for the exact runtime class
 * of each value. Writers exist for String and String arrays. A JSONArray value, or a value of any
 * class not in the table, makes the conversion throw IllegalArgumentException, and a null bundle
 * gives null.
 */
package unnamed

import org.json.JSONArray
import org.json.JSONObject

/**
 * Class data converter.
 */
object BundleConverter {

    interface ValueWriter {
        fun write(json: JSONObject, key: String, value: Any?)
    }

    /**
     * Keys are matched by exact runtime class, so an Object array holding strings finds no writer
     * and is rejected.
     */
    private val converters = hashMapOf<Class<*>, ValueWriter>(
        String::class.java to object : ValueWriter {
            override fun write(json: JSONObject, key: String, value: Any?) {
                json.put(key, value)
            }
        },
        Array<String>::class.java to object : ValueWriter {
            override fun write(json: JSONObject, key: String, value: Any?) {
                json.put(key, JSONArray().apply {
                    for (i in value as Array<String?>) {
                        put(i)
                    }
                })
            }
        },
        JSONArray::class.java to object : ValueWriter {
            override fun write(json: JSONObject, key: String, value: Any?) {
                throw IllegalArgumentException("JSONArray's are not supported in bundles.")
            }
        })

    @JvmStatic
    fun toJsonObject(arguments: ArgumentBundle?): JSONObject? {
        if (arguments == null) {
            return null
        }
        return JSONObject().also {
            for (key in arguments.keys()) {
                // Keys whose value is null are skipped and never reach a writer or the type check.
                val value: Any = arguments.get(key) ?: continue
                val iterator: ValueWriter = converters[value.javaClass] ?: throw IllegalArgumentException("Unsupported type: " + value.javaClass)
                iterator.write(it, key, value)
            }
        }
    }
}
