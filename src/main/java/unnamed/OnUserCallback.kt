/*
 * Adapts a dissolved-flag callback to a manager callback, always passing true.
 */
package unnamed

class OnUserCallback(private val callback: (isDissolved: Boolean) -> Unit) : (LiveStreamManager) -> Unit {

    override fun invoke(it: LiveStreamManager) = callback(true)
}
