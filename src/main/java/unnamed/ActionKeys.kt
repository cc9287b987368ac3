/*
 * Holds fixed event names and key strings as inherited properties for subclasses to use.
 */
package unnamed

open class ActionKeys: PubNubSession() {
    val joinEvent: String = "join"
    val rejoinEvent: String = "rejoin"
    val leaveEvent: String = "leave"
    val timeoutEvent: String = "timeout"
    val isMutedKey = "isMuted"
    val uuidKey = "uuid"
    val uniqIdKey = "uniqId"
}
