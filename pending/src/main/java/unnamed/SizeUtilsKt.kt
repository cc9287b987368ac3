/*
 * Helpers for a size packed into one Long: building it, its center offset, and a rectangle from
 * the origin.
 */
package unnamed

fun packSize(width: Float, height: Float): Long =
    Size2.of(width.toBits().toLong() shl 32 or (height.toBits().toLong() and 0xffffffffL))

fun centerOffset(size: Long): Long =
    Offset.of(Size2.width(size) / 2f, Size2.height(size) / 2f)

fun toRect(size: Long): Rect2 =
    Rects.fromOffsetAndSize(PackedOffset.zero, size)
