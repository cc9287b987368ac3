package noice.app.modules.dashboard.activity

import noice.app.modules.live.model.AgoraToken
import noice.app.modules.live.model.LiveRoom
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.ResourceStatus

/**
 * Callback for Agora token retrieval in HomeActivity
 * Stores the token on the room and opens it, or resets the live room view on failure
 */
class LiveTokenCallback(
    private val room: LiveRoom,
    private val activity: HomeActivity
) : (Resource<ApiResponse<AgoraToken>>?) -> Unit {

    override fun invoke(resource: Resource<ApiResponse<AgoraToken>>?) {
        handleTokenResult(resource)
    }

    private fun handleTokenResult(resource: Resource<ApiResponse<AgoraToken>>?) {
        // Any null resource, non-success status or missing payload counts as failure, and the live
        // room view is reset instead of opening a room.
        if (resource != null && resource.status == ResourceStatus.SUCCESS && resource.data != null) {
            // The token must be set on the room before openLiveRoom, which reads it from the room.
            room.agoraToken = resource.data!!.data

            activity.openLiveRoom(room)
        } else {
            HomeActivity.getBinding(activity).liveRoomView.reset()
        }
    }


}
