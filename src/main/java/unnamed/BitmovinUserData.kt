package unnamed

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.internal.Streams
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * A free-form JSON object (request bodies, presence state, remote config blocks): values are put
 * by key and read back as JSON elements. Gson reads and writes it as the plain object it holds.
 */
@JsonAdapter(BitmovinUserData.Adapter::class)
class BitmovinUserData(val json: JsonObject = JsonObject()) {

    /** The value under [key], JSON null when missing. */
    operator fun get(key: String): JsonElement = json.get(key) ?: JsonNull.INSTANCE

    operator fun set(key: String, value: Any?) {
        json.add(key, if (value == null) JsonNull.INSTANCE else gson.toJsonTree(value))
    }

    fun putString(key: String, value: String?) = json.addProperty(key, value)

    fun putBoolean(key: String, value: Boolean) = json.addProperty(key, value)

    fun has(key: String): Boolean = json.has(key)

    override fun toString(): String = json.toString()

    class Adapter : TypeAdapter<BitmovinUserData>() {
        override fun write(out: JsonWriter, value: BitmovinUserData?) {
            if (value == null) out.nullValue() else Streams.write(value.json, out)
        }

        override fun read(input: JsonReader): BitmovinUserData {
            val element = Streams.parse(input)
            return BitmovinUserData(if (element.isJsonObject) element.asJsonObject else JsonObject())
        }
    }

    private companion object {
        val gson = Gson()
    }
}
