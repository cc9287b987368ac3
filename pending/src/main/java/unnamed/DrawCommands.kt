/*
 * Declares the drawing operations a canvas-like target must support: clipping by rectangle, path
 * or bounds, translate, scale, rotate and full-matrix transforms, save, saveLayer and restore, and
 * drawing of shapes, paths and images. Rectangles, arcs and rounded rectangles take separate Float
 * edges, while image offsets and sizes, line ends and circle centers are each passed as a single
 * Long value. The interface itself enforces no pairing of save and restore and no call order.
 */
package unnamed

/**
 * Drawing operations on a canvas-like target: clipping, transforms and
 * shape, path and image drawing.
 */
interface DrawCommands {

    fun clipRect(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int)

    fun translate(dx: Float, dy: Float)

    fun clipPath(path: DrawPath, clipOp: Int)

    fun scale(sx: Float, sy: Float)

    fun clipBounds(bounds: DrawBounds, clipOp: Int)

    /**
     * The source and destination regions are each given as an offset plus a size, and each of
     * these four values is a Long.
     */
    fun drawImageRect(image: DrawImage, srcOffset: Long, srcSize: Long, dstOffset: Long, dstSize: Long, paint: DrawPaint)

    fun drawArc(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        startAngle: Float,
        sweepAngle: Float,
        useCenter: Boolean,
        paint: DrawPaint
    )

    fun save()

    fun drawImage(image: DrawImage, offset: Long, paint: DrawPaint)

    fun restore()

    fun saveLayer(bounds: DrawBounds, paint: DrawPaint)

    fun drawLine(start: Long, end: Long, paint: DrawPaint)

    fun drawRoundRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        radiusX: Float,
        radiusY: Float,
        paint: DrawPaint
    )

    fun drawPath(path: DrawPath, paint: DrawPaint)

    fun rotate(degrees: Float)

    fun reset()

    fun end()

    fun transform(matrix: FloatArray)

    fun drawBounds(bounds: DrawBounds, paint: DrawPaint)

    fun drawCircle(center: Long, radius: Float, paint: DrawPaint)

    fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: DrawPaint)
}
