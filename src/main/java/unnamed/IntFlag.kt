/*
 * Inline wrapper for an Int flag with off (0) and on (1) constants.
 */
package unnamed

@JvmInline
value class IntFlag(val value: Int) {
    companion object {
        val FLAG_OFF = IntFlag(0x0)
        val FLAG_ON = IntFlag(0x1)
    }
}
