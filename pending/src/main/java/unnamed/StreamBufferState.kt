/*
 * Mutable priority and capacity with a QueuedItem list, timestamped from Clock.instance when
 * created.
 */
package unnamed

internal class StreamBufferState(var priority: Int, var capacity: Int) {
  var timestamp: Long = Clock.instance.now()
  val items: MutableList<QueuedItem> = mutableListOf()
}
