/*
 * Flow collector that reacts only to client role change events from the service callback stream
 * and ignores every other event.
 */
package noice.app.modules.live.activity

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.event.ServiceCallback

class ClientRoleChangeCollector(private val activity: RoomSettingsActivity) : FlowCollector<ServiceCallback.Event> {
    override suspend fun emit(value: ServiceCallback.Event) {
        when (value) {
            is ServiceCallback.Event.ClientRoleChanges -> {
                // The role is set first, so the view refresh runs after the activity already holds
                // the new role.
                activity.role = value.clientRole
                activity.updateRoleView()
            }
            else -> {}
        }
    }
}
