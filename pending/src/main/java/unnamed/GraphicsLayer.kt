/*
 * Declares what a graphics layer implementation must offer. It records draw commands and replays
 * them into a DrawCommands target. It sets transform, shadow, clip, size and pivot properties,
 * answers hit tests, and invalidates, discards or destroys itself.
 */
package unnamed

internal interface GraphicsLayer {
    fun setOutline(outline: UserDto, clip: Boolean)

    fun computeLuminance(color: Long, usePrecomputedLUTs: Boolean): Long

    fun setPivotOffset(offset: Long)

    /**
     * The drawing arrives as a lambda with a DrawCommands receiver, plus a separate completion
     * callback. When each one runs is left to the implementer.
     */
    fun record(drawBlock: DrawCommands.() -> Unit, onCompleted: () -> Unit)

    fun drawInto(drawCommands: DrawCommands)

    fun setProperties(
        scaleX: Float,
        scaleY: Float,
        alpha: Float,
        translationX: Float,
        translationY: Float,
        shadowElevation: Float,
        rotationX: Float,
        rotationY: Float,
        rotationZ: Float,
        cameraDistance: Float,
        transformOrigin: Long,
        shape: Shape,
        clip: Boolean,
        renderEffect: RenderEffectProvider?,
        ambientShadowColor: Long,
        spotShadowColor: Long,
        compositingStrategy: Int,
        layoutDirection: LayoutDirection2,
        density: Density
    )

    fun setSize(size: Long)

    fun isPointInside(position: Long): Boolean

    fun discard()

    fun invalidate()

    fun destroy()
}
