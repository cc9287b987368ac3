/*
 * Builds an Action from another Action plus a notification id, which toString also prints.
 */
package unnamed

internal class DismissAction(action: Action, val notificationId: Int) : Action(action) {
    override fun toString(): String {
        return "DismissAction(actionType=$actionType, payload=$payload, notificationId=$notificationId)"
    }
}
