/*
 * Builds a RectF2 from two packed Long values: left and top are unpacked from offset, and right
 * and bottom add the width and height unpacked from size.
 */
@file:JvmName("RectUtils")

package unnamed

fun toRect(offset: Long, size: Long): RectF2 = RectF2(Clock.getX(offset), Clock.getY(offset), Clock.getX(offset) + Size3.getWidth(size), Clock.getY(offset) + Size3.getHeight(size))
