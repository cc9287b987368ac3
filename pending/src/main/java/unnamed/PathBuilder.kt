/*
 * Records path drawing commands in call order. Each method wraps its arguments in a PathCommand
 * and appends it through addCommand, which returns this builder so calls can be chained. Relative
 * variants store their offsets exactly as given, because nothing here resolves them against
 * earlier points. No method checks command order, such as whether a moveTo comes first.
 */
package unnamed

class PathBuilder {
    /**
     * Public and mutable, so callers can read or change the recorded commands directly, and the
     * builder never copies the list.
     */
    val commands: MutableList<PathCommand> = mutableListOf()

    private fun addCommand(cs: PathCommand): PathBuilder {
        commands.add(cs)
        return this
    }

    fun closePath() = addCommand(PathCommand.CloseCommand)

    fun curveTo(controlX1: Float, controlY1: Float, controlX2: Float, controlY2: Float, endX: Float, endY: Float) = addCommand(
        PathCommand.CurveToOperation(controlX1, controlY1, controlX2, controlY2, endX, endY)
    )

    fun relativeCurveTo(
        controlX1: Float,
        controlY1: Float,
        controlX2: Float,
        controlY2: Float,
        endX: Float,
        endY: Float
    ) = addCommand(
        PathCommand.RelativeCurveToOperation(
            controlX1,
            controlY1,
            controlX2,
            controlY2,
            endX,
            endY
        )
    )

    fun horizontalTo(x: Float) = addCommand(PathCommand.HorizontalToOperation(x))

    fun relativeHorizontalTo(dx: Float) = addCommand(PathCommand.RelativeHorizontalToOperation(dx))

    fun moveTo(x: Float, y: Float) = addCommand(PathCommand.MoveToOperation(x, y))

    fun relativeMoveTo(dx: Float, dy: Float) = addCommand(PathCommand.RelativeMoveToOperation(dx, dy))

    fun lineTo(x: Float, y: Float) = addCommand(PathCommand.LineToOperation(x, y))

    fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float) = addCommand(PathCommand.QuadToOperation(x1, y1, x2, y2))

    fun relativeQuadTo(
        controlX: Float,
        controlY: Float,
        endX: Float,
        endY: Float
    ) = addCommand(PathCommand.RelativeQuadToOperation(controlX, controlY, endX, endY))

    fun verticalTo(y: Float) = addCommand(PathCommand.VerticalToOperation(y))

    fun relativeVerticalTo(dy: Float) = addCommand(PathCommand.RelativeVerticalToOperation(dy))
}
