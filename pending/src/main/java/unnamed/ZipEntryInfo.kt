/*
 * Holds one zip entry's metadata, using -1 or null as defaults for unset values, plus a mutable
 * list of child paths.
 */
package unnamed

internal class ZipEntryInfo(
    val canonicalPath: ZipPath,
    val isDirectory: Boolean = false,
    val comment: String = "",
    val crc: Long = -1,
    val compressedSize: Long = -1,
    val size: Long = -1,
    val compressionMethod: Int = -1,
    val lastModifiedAtMillis: Long? = null,
    val offset: Long = -1,
) {

    private val _children = mutableListOf<ZipPath>()
    val children get() = _children
}
