/*
 * Contract for a listener that receives a single Long timestamp, extending BaseListener.
 */
package unnamed

interface TimestampListener : BaseListener {
    fun onTimestamp(timestamp: Long)
}
