/*
 * Handles the room update result. Success hides the error view, emits a recording-deleted trigger
 * for the room and closes the activity, while an error only hides the error view.
 */
package noice.app.modules.live.activity

import noice.app.modules.live.event.LiveTrigger
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.ResourceStatus

class RoomLoadObserver(private val activity: RoomSettingsActivity) :
    (Resource<ApiResponse<Boolean>>?) -> Unit {
    override fun invoke(resource: Resource<ApiResponse<Boolean>>?) {
        handleRoomResult(resource)
    }
    private fun handleRoomResult(resource: Resource<ApiResponse<Boolean>>?) {
        // A null resource or any other status changes nothing.
        if (resource?.status == ResourceStatus.SUCCESS) {
            activity.binding.errorView.hide()
            LiveTrigger.emitRecordingDeleted(activity.liveRoom?.id)
            activity.finish()
        } else if (resource?.status == ResourceStatus.ERROR) {
            activity.binding.errorView.hide()
        }
    }
}
