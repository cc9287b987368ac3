/*
 * Contract with a single callback, onRefresh, for objects asked to refresh.
 */
package unnamed

interface Refreshable {
    fun onRefresh()
}
