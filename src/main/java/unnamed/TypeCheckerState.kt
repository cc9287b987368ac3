/*
 * Immutable value holding vertical and horizontal scroll amounts in pixels and an uptime in
 * milliseconds, with equality, hashing and text built from those three fields.
 */
package unnamed

class `TypeCheckerState`(verticalScrollPixels: Float, horizontalScrollPixels: Float, uptimeMillis: Long)

{
    val verticalScrollPixels: Float = verticalScrollPixels
    val horizontalScrollPixels: Float = horizontalScrollPixels
    val uptimeMillis: Long = uptimeMillis

    /**
     * There is no identity shortcut; this is equal only to another TypeCheckerState whose three
     * fields all match.
     */
    override fun equals(other: Any?): Boolean {
        if (other is TypeCheckerState) {
            if (other.verticalScrollPixels == this.verticalScrollPixels && other.horizontalScrollPixels == this.horizontalScrollPixels && other.uptimeMillis == this.uptimeMillis) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // Folds the three fields in declaration order with the usual multiplier of 31.
        return (this.verticalScrollPixels.hashCode() * 31 + this.horizontalScrollPixels.hashCode()) * 31 + this.uptimeMillis.hashCode()
    }

    override fun toString(): String {
        // Prints under the label RotaryScrollEvent with no spaces after the commas, e.g.
        // RotaryScrollEvent(verticalScrollPixels=1.5,horizontalScrollPixels=0.0,uptimeMillis=42).
        return "RotaryScrollEvent(verticalScrollPixels=" + this.verticalScrollPixels + ",horizontalScrollPixels=" + this.horizontalScrollPixels + ",uptimeMillis=" + this.uptimeMillis + ")"
    }
}
