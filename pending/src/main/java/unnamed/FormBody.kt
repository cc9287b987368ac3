/*
 * Builds an application/x-www-form-urlencoded request body from name/value pairs. Builder escapes
 * each pair as it is added and hands parallel name and value lists to the internal constructor.
 * writeOrMeasure is the single encoding path: writeTo streams the pairs to the sink, and
 * contentLength runs the same loop into a scratch buffer, so the two always agree.
 */
package unnamed

import java.nio.charset.Charset
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * A [RequestBody] for HTTP's form-encoded data format.
 */
class FormBody internal constructor(encodedNames: List<String>,
                                    encodedValues: List<String>
) : RequestBody() {
    /**
     * Names and values are matched by index; Builder always adds them in pairs, so both lists have
     * the same size.
     */
    private val encodedNames: List<String> = DateParser.toImmutableList(encodedNames)
    private val encodedValues: List<String> = DateParser.toImmutableList(encodedValues)
    override fun contentType() = CONTENT_TYPE
    /**
     * The length is found by encoding the whole body once into a throwaway buffer, so measuring
     * costs as much as writing.
     */
    override fun contentLength(): Long = writeOrMeasure(null, true)
    override fun writeTo(sink: BufferedSink) {
        writeOrMeasure(sink, false)
    }

    private fun writeOrMeasure(sink: BufferedSink?, countBytes: Boolean): Long {
        // The sink is only dereferenced when countBytes is false, which is the writeTo path;
        // contentLength passes null together with true.
        val buffer: Buffer = if (countBytes) Buffer() else sink!!.buffer
        val size = encodedNames.size
        var i = 0
        while (i < size) {
            // For names [a, b] and values [1, 2] the loop writes a=1&b=2, seven bytes, with no
            // leading or trailing separator.
            if (i > 0) buffer.writeByte('&'.code)
            buffer.writeUtf8(encodedNames[i])
            buffer.writeByte('='.code)
            buffer.writeUtf8(encodedValues[i])
            i++
        }
        var byteCount: Long = 0
        if (countBytes) {
            // Only the measuring call returns a real count, and writeTo gets 0; the scratch buffer
            // is cleared once it has been measured.
            byteCount = buffer.size
            buffer.clear()
        }
        return byteCount
    }

    class Builder(private val charset: Charset? = null) {
        private val names: MutableList<String> = ArrayList()
        private val values: MutableList<String> = ArrayList()
        open fun add(name: String, value: String): Builder {
            names.add(
                HttpUrl.canonicalize(
                    name, encodeSet = " \"':;<=>@[]^`{}|/\\?#&!$(),~",
                    asPlusCharacter = true, charset = charset
                )
            )
            values.add(
                HttpUrl.canonicalize(
                    value, encodeSet = " \"':;<=>@[]^`{}|/\\?#&!$(),~",
                    asPlusCharacter = true, charset = charset
                )
            )
            return this
        }

        /**
         * Works like add but passes alreadyEncoded = true to canonicalize, for input that is
         * already escaped.
         */
        open fun addEncoded(name: String, value: String): Builder {
            names.add(
                HttpUrl.canonicalize(
                    name, encodeSet = " \"':;<=>@[]^`{}|/\\?#&!$(),~", alreadyEncoded = true,
                    asPlusCharacter = true, charset = charset
                )
            )
            values.add(
                HttpUrl.canonicalize(
                    value, encodeSet = " \"':;<=>@[]^`{}|/\\?#&!$(),~", alreadyEncoded = true,
                    asPlusCharacter = true, charset = charset
                )
            )
            return this
        }

        open fun build(): FormBody {
            return FormBody(names, values)
        }
    }

    companion object {
        val CONTENT_TYPE: MediaType = MediaType.get("application/x-www-form-urlencoded")
    }
}
