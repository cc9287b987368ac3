/*
 * A lock and unlock pair whose create gives an InterruptibleLock only when both callbacks are
 * non-null, otherwise a DefaultLock.
 */
package unnamed

internal interface Lock2 {
    fun lock()

    fun unlock()

    companion object {
        fun create(silentQuiting: Runnable?, onInterrupted: ((InterruptedException) -> Unit)?): DefaultLock {

            return if (silentQuiting == null || onInterrupted == null) {
                DefaultLock()
            } else {
                InterruptibleLock(silentQuiting, onInterrupted)
            }
        }
    }
}
