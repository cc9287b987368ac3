/*
 * Media chunk kind enum with the single value SEGMENT.
 */
package unnamed

enum class MediaChunkType {
    SEGMENT,
}
