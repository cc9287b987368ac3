/*
 * Interface with one method that accepts an action to handle.
 */
package unnamed

interface ActionHandler {
    fun handle(action: wc6)
}
