/*
 * Extension helpers on Bounds that classify its side flags, test its offset against a container
 * size, and derive a center from offset and size. The out-of-bounds check compares offset() with
 * the range 0 to width and 0 to height, inclusive at both ends. The slop overload widens that
 * range on every side, but only for rectangles.
 */
package unnamed

val Bounds.isOutsideLeftOrUp
    get() = !isInfinite && !isOnRightOrBottom && isOnLeftOrTop

/**
 * Unlike isOutsideLeftOrUp, this does not check isInfinite, so infinite bounds can match too.
 */
val Bounds.isOutsideLeft
    get() = !isOnRightOrBottom && isOnLeftOrTop

val Bounds.isOutsideRightOrDown
    get() = !isInfinite && isOnRightOrBottom && !isOnLeftOrTop

val Bounds.isOutsideRight
    get() = isOnRightOrBottom && !isOnLeftOrTop

fun Bounds.isOutOfBounds(containerSize: PixelSize): Boolean {
    val offset = offset()
    val offsetX = offset.x
    val offsetY = offset.y

    val width = containerSize.width
    val height = containerSize.height

    // Edges count as inside: with width 100, x = 0 and x = 100 pass, while x = 101 is out.
    return (offsetX < 0 || offsetX > width || offsetY < 0 || offsetY > height)
}

fun Bounds.isOutOfBounds(containerSize: PixelSize, slopSize: Size): Boolean {
    return when (shape()) {
        // Rectangles get the slop added on every side of the container
        ShapeKind.Rectangle -> {
            val offset = offset()
            val offsetX = offset.x
            val offsetY = offset.y
            val width = containerSize.width
            val height = containerSize.height
            // Example: a container 100 wide with slop 8 allows x from -8 to 108.
            val leftSlop = -slopSize.width
            val rightSlop = width + slopSize.width
            val topSlop = -slopSize.height
            val bottomSlop = height + slopSize.height

            offsetX < leftSlop || offsetX > rightSlop || offsetY < topSlop || offsetY > bottomSlop
        }
        else -> isOutOfBounds(containerSize)
    }
}

val Bounds.centerOrZero: Offset get() = getCenter(infiniteIsZero = true)

val Bounds.centerOrInfinite: Offset get() = getCenter(infiniteIsZero = false)

private fun Bounds.getCenter(infiniteIsZero: Boolean): Offset {
    val previous = size()
    // The result is offset minus size; with infiniteIsZero false, infinite bounds also return this
    // difference.
    val centerOffset = offset() - previous
    return if (infiniteIsZero && isInfinite) {
        Offset.Zero
    } else {
        centerOffset
    }
}

/**
 * Infinite bounds always report false here, because getCenter returns Zero for them.
 */
val Bounds.hasCenter: Boolean
    get() = getCenter(infiniteIsZero = true) != Offset.Zero

/**
 * Unlike hasCenter, infinite bounds are judged on their computed difference.
 */
val Bounds.hasInfiniteCenter: Boolean
    get() = getCenter(infiniteIsZero = false) != Offset.Zero
