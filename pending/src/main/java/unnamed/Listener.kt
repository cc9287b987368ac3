/*
 * Declares a one-method callback that is handed each Event.
 */
package unnamed

interface Listener {
    fun onEvent(event: Event)
}
