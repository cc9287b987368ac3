/*
 * Handles the result of a community follow request. On success it takes the first FOLLOW entry
 * from the returned user actions and stores its value on the fragment. It then posts an
 * ActionEvent on the default EventBus and refreshes the follow button. Loading and error results,
 * and responses without user actions, leave everything unchanged.
 */
package unnamed

import noice.app.enums.UserAction
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.rest.Resource
import org.greenrobot.eventbus.EventBus

class FollowCommunityCallback(
    private val fragment: AudioSeriesFragment,
    private val mediaAction: MediaAction,
) : Function1<Resource<Community>, Unit> {
    override fun invoke(response: Resource<Community>) {
        // Compares by identity with SUCCESS, so any other status returns at once.
        if (response.status !== ResourceStatus.SUCCESS) {
            return
        }
        if (response.data?.userActions.isNullOrEmpty()) {
            return
        }
        val userActions = response.data?.userActions ?: return
        var findAction: MediaAction? = null
        for (userAction in userActions) {
            // Matching is case-insensitive and stops at the first FOLLOW action, so later
            // duplicates are ignored.
            if (userAction.action.equals(UserAction.FOLLOW.action, ignoreCase = true)) {
                findAction = userAction
                break
            }
        }
        if (findAction == null) {
            return
        }
        // A missing action value is stored as 0.0.
        fragment.followValue = findAction.actionValue ?: 0.0
        fragment.skipNextAction = true
        val actionEvent = ActionEvent(mediaAction, 130)
        EventBus.getDefault().post(actionEvent)
        fragment.updateFollowButton()
        // The found action is copied into the channel meta only when that list is null or empty,
        // and nothing happens when meta itself is null.
        if (fragment.channel?.meta?.userActions.isNullOrEmpty()) {
            fragment.channel?.meta?.userActions = ArrayList()
            fragment.channel?.meta?.userActions?.add(findAction)
        }
    }
}
