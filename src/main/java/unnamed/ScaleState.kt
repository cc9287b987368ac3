/*
 * Holds an optional scale; null means it was never set or was cleared.
 */
package unnamed

class ScaleState {
    private var scale: Float? = null

    fun getScale(): Float? {
        return scale
    }

    fun clearScale() {
        scale = null
    }

    fun setScale(scale: Float?) {
        this.scale = scale
    }
}
