/*
 * Action whose string form shows its class name and action type.
 */
package unnamed

class NavigateToSettingsAction(action: ActionType) : BaseAction(action) {
    override fun toString(): String {
        return "NavigateToSettingsAction{" +
                "actionType=" + actionType +
                '}'
    }
}
