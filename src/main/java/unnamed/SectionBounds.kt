/*
 * Holds the from and to bounds of a section plus a header-enabled flag.
 */
package unnamed

internal class SectionBounds<T>(
    val from: Int,
    val to: Int,
    val headerEnabled: Boolean
)
