/*
 * Builds request bodies that report a media type and a length and stream their content into an
 * okio sink. The abstract class sets the contract, with defaults of unknown length, not one-shot
 * and not duplex. Companion extensions wrap a ByteString, a String, a File or a byte-array range
 * in anonymous subclasses. Strings are encoded and passed to the byte-range builder, and the
 * static helpers forward to the extensions, so every byte-array path ends in the same range check.
 */
package unnamed

import java.io.File
import okio.BufferedSink
import okio.ByteString
import okio.source
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.internal.checkOffsetAndCount

abstract class RequestBodyFactory {
    abstract fun contentType(): MediaType?
    open fun contentLength(): Long = -1L
    open fun isOneShot(): Boolean = false
    open fun isDuplex(): Boolean = false
    abstract fun writeTo(sink: BufferedSink)
    
    companion object {
    
        fun ByteString.asRequestBody(contentType: MediaType?): RequestBodyFactory {
    return object : RequestBodyFactory() {
        override fun contentType(): MediaType? = contentType
        override fun contentLength(): Long = size.toLong()
        override fun writeTo(sink: BufferedSink) {
            sink.write(this@asRequestBody)
        }
    }
}

        // Falls back to UTF-8 and records it in the content type when none is declared.
        fun String.toRequestBodyString(contentType: MediaType? = null): RequestBodyFactory {
    // A null type stays null and the text is encoded as UTF-8. For example, "text/plain" becomes
    // "text/plain; charset=utf-8", while "text/plain; charset=utf-16" keeps its type and encodes
    // as UTF-16.
    var contentType = contentType
    var charset = Charsets.UTF_8
    if (contentType != null) {
        val resolved = contentType.charset()
        if (resolved == null) {
            contentType = "${contentType}; charset=utf-8".toMediaType()
        } else {
            charset = resolved
        }
    }
    val stringBytes = this.toByteArray(charset)
    return stringBytes.toRequestBodyArrayRange(contentType, 0, stringBytes.size)
}

        fun File.asRequestBodyFile(contentType: MediaType?): RequestBodyFactory {
    return object : RequestBodyFactory() {
        override fun contentType(): MediaType? = contentType
        /**
         * The length is read from the file each time it is asked for, and writeTo opens a fresh
         * source on every call and closes it through use.
         */
        override fun contentLength(): Long = length()
        override fun writeTo(sink: BufferedSink) {
            source().use { source -> sink.writeAll(source) }
        }
    }
}

        @JvmStatic
        fun ByteArray.toRequestBodyArray(contentType: MediaType?): RequestBodyFactory {
    return this.toRequestBodyArrayRange(contentType)
}

        fun ByteArray.toRequestBodyArrayRange(contentType: MediaType? = null, offset: Int = 0, byteCount: Int = this.size): RequestBodyFactory {
    // Throws before any body is built if the range falls outside the array. For example, a size of
    // 10 with offset 8 and byteCount 4 fails because 8 + 4 > 10.
    checkOffsetAndCount(this.size.toLong(), offset.toLong(), byteCount.toLong())
    return object : RequestBodyFactory() {
        override fun contentType(): MediaType? = contentType
        override fun contentLength(): Long = byteCount.toLong()
        override fun writeTo(sink: BufferedSink) {
            // Writes only the checked slice, and the reported length matches byteCount rather than
            // the full array size.
            sink.write(this@toRequestBodyArrayRange, offset, byteCount)
        }
    }
}

        @JvmStatic
        fun create(contentType: MediaType?, content: ByteString): RequestBodyFactory = content.asRequestBody(contentType)
        @JvmStatic
        fun toRequestBodyBytes(contentType: MediaType?, content: ByteArray): RequestBodyFactory = toRequestBodyRange(contentType, content)
        fun toRequestBodyRange(contentType: MediaType?, content: ByteArray, offset: Int = 0, byteCount: Int = content.size): RequestBodyFactory = content.toRequestBodyArrayRange(contentType, offset, byteCount)
    }
}
