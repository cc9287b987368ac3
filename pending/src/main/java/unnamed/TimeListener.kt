/*
 * An IntrinsicLayoutNode that also accepts onTime calls with a frame value.
 */
package unnamed

internal interface TimeListener : IntrinsicLayoutNode {
    fun onTime(currentFrame: Long)
}
