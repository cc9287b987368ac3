/*
 * Response body built from an optional content type string, a fixed length and a source returned
 * as given.
 */
package unnamed

class su8 internal constructor(
    private val contentTypeString: String?,
    private val contentLength: Long,
    private val source: oi0,
) : r79() {

    override fun contentType(): ao6? = contentTypeString?.let { ao6.e.b(it) }

    override fun contentLength(): Long = contentLength

    override fun source(): oi0 = source
}
