package unnamed

/**
 * One app-wide bus message: a payload and the int key saying what happened (e.g. 183 session timer
 * finished, 184 timer tick, 196 app went to background). It is an [ActionEvent], so the subscribers
 * of either name get it; the other names read the same two fields.
 */
class BusEvent(val player: Any?, val key: Int, val isOffline: Boolean = false) : ActionEvent(player, key) {
    val actionId: Int get() = key
}
