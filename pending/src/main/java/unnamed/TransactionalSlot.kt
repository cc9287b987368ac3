/*
 * Removes the element at a fixed position from a Transactional's data, keeps it in value, and
 * reports the removal one row later when a header is enabled.
 */
package unnamed

internal class TransactionalSlot<T>(private val position: Int, private val headerEnabled: Boolean) {
    var value: T? = null

    fun moveTo(transactional: Transactional<T>): Boolean {
        val o = transactional.data.removeAt(position)
        // A null element is still removed, but value stays unchanged, no removal is reported and
        // false is returned.
        return if (o != null) {
            value = o
            transactional.notifyRemoved(position + if (headerEnabled) 1 else 0)
            true
        } else false
    }
}
