/*
 * Contract for a frame-indexed sequence of float values that subclasses read, write, copy and
 * reset.
 */
package unnamed

abstract class AbstractTrackSource {
    abstract fun size(): Int
    abstract fun getValueAt(frame: Int): Float
    abstract fun copy(): AbstractTrackSource
    abstract fun reset()
    abstract fun setValueAt(frame: Int, value: Float)
}
