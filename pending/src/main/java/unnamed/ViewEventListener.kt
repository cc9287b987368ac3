/*
 * Callback interface with a single method that takes a ViewEvent.
 */
package unnamed

interface ViewEventListener {
    fun onEvent(event: ViewEvent)
}
