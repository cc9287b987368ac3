package unnamed

/**
 * A no-operation implementation of the [Lock2] interface.
 */
internal object NoOpLock : Lock2 {
    /**
     * lock and unlock do nothing, so callers get no mutual exclusion.
     */
    override fun lock() {
        // No operation
    }

    override fun unlock() {
        // No operation
    }
}
