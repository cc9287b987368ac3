/*
 * Click handler that sends a room update built only from the current room's type and subtype with
 * a false flag. It shows errorView until RoomLoadObserver hides it on success or error.
 */
package noice.app.modules.live.activity

import noice.app.modules.live.model.CreateRoomRequest
import unnamed.BooleanCallback

class RoomCreateCallback(private val activity: RoomSettingsActivity) : BooleanCallback<Any> {
    override fun onClick(data: Any) {
        activity.binding.errorView.show()

        val room = activity.liveRoom
        val createRoomRequest = CreateRoomRequest(
            null, null, null, null, null, null, null, null, null,
            room?.type, room?.subtype, false
        )

        activity.liveViewModel.updateRoom(
            activity.liveRoom?.id ?: "",
            createRoomRequest
        ).observe(
            activity,
            ObserverDelegate(RoomLoadObserver(activity))
        )
    }

}
