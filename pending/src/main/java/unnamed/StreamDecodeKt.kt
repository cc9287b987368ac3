/*
 * Reads metadata from the stream and then, only if the metadata reports a bitmap, decodes content
 * from that same stream. The use block closes the stream on return or on an exception.
 */
package unnamed

import java.io.InputStream

fun InputStream.decodeFromStream(): Pair<DecodedContent?, StreamMetadata?> = use { stream ->
    val metadata = StreamMetadata.read(stream)
    val bmp: DecodedContent? = when {
        metadata.hasBitmap() -> {
            val opts = DecodeOptions.create()
            check(opts)
            DecodedContent.decodeStream(stream, opts)
        }
        else -> null
    }

    bmp to metadata
}
