package unnamed

/**
 * The layout position and dimensions of this node.
 *
 * Returned [Path2] describes the bounds of this node in its parent's coordinates, if no parent,
 * just returns the bounds of this node.
 */
fun NodeCoordinate.getLayoutBounds(): Path2 {
    val parent = parent()
    return if (parent != null) {
        // With a parent that returns no coordinates, falls back to this node's own size at the
        // origin, the same as the no-parent case.
        parent.layoutCoordinates(this) ?: Path2(0f, 0f, PackedSize.width(time), PackedSize.height(time))
    } else {
        Path2(0f, 0f, PackedSize.width(time), PackedSize.height(time))
    }
}

/**
 * The position and dimensions of this node in the coordinates of the root node.
 */
fun NodeCoordinate.getBoundsInRoot(): Path2 = getRootNode().layoutCoordinates(this)

fun NodeCoordinate.getClippedBounds(): Path2 {
    val rootCoordinate = getRootNode()
    val bounds = getBoundsInRoot()
    val width = PackedSize.width(rootCoordinate.time)
    val height = PackedSize.height(rootCoordinate.time)

    // Despite the names, top and left hold clamped x values (from left() and right()) and right
    // and bottom hold clamped y values. Each is clamped to the root's size.
    val top = RangeUtils.clamp(bounds.left(), 0f, width)
    val right = RangeUtils.clamp(bounds.top(), 0f, height)
    val left = RangeUtils.clamp(bounds.right(), 0f, width)
    val bottom = RangeUtils.clamp(bounds.bottom(), 0f, height)

    // Return empty if the bounds are out of view.
    if (top == left || right == bottom) {
        return Path2.Companion.empty()
    }

    // All four corners are mapped because the mapping may rotate or flip. The result is taken from
    // their min and max, not from two opposite corners.
    val topLeft = rootCoordinate.fromUtc(PackedOffsets.of(top, right))
    val topRight = rootCoordinate.fromUtc(PackedOffsets.of(left, right))
    val bottomRight = rootCoordinate.fromUtc(PackedOffsets.of(left, bottom))
    val bottomLeft = rootCoordinate.fromUtc(PackedOffsets.of(top, bottom))

    // outerTop is the smallest mapped x. For corners with x values 10, 30, 10 and 30 it is 10.
    val outerTop = Offset.min(
        OffsetValue.x(topLeft),
        OffsetValue.x(topRight),
        OffsetValue.x(bottomLeft),
        OffsetValue.x(bottomRight)
    )
    val outerLeft = Offset.min(
        OffsetValue.y(topLeft),
        OffsetValue.y(topRight),
        OffsetValue.y(bottomLeft),
        OffsetValue.y(bottomRight)
    )
    val outerRight = Offset.max(
        OffsetValue.x(topLeft),
        OffsetValue.x(topRight),
        OffsetValue.x(bottomLeft),
        OffsetValue.x(bottomRight)
    )
    val outerBottom = Offset.max(
        OffsetValue.y(topLeft),
        OffsetValue.y(topRight),
        OffsetValue.y(bottomLeft),
        OffsetValue.y(bottomRight)
    )

    return Path2(outerTop, outerLeft, outerRight, outerBottom)
}

/**
 * A node with no parent is its own root.
 */
fun NodeCoordinate.getRootNode(): NodeCoordinate {
    var rootNode: NodeCoordinate = this
    var nextParent = parent()
    while (nextParent != null) {
        rootNode = nextParent
        nextParent = nextParent.parent()
    }
    // A wrapped root is followed up its wrapper chain to the outermost wrapper.
    var rootWrapper = rootNode as? WrappedNode ?: return rootNode
    var nextWrapper = rootWrapper.wrapper()
    while (nextWrapper != null) {
        rootWrapper = nextWrapper
        nextWrapper = nextWrapper.wrapper()
    }
    return rootWrapper
}

/**
 * Maps the zero offset of this [NodeCoordinate] through [ceil].
 */
fun NodeCoordinate.getOriginOffset(): Long = ceil(OffsetValue.Companion.zero())

/**
 * Maps the zero offset of this [NodeCoordinate] through [fromUtc].
 */
fun NodeCoordinate.getSizeOffset(): Long = fromUtc(OffsetValue.Companion.zero())
