/*
 * Declares three operations for an implementer: update from an ir7 target and flag, hit-test a
 * point, report a length.
 */
package unnamed

interface SwipeHandler {
    fun onUpdate(target: ir7, flag: Boolean)
    fun hitTest(x: Float, y: Float, target: ir7, flag: Boolean): Boolean
    fun getLength(): Float
}
