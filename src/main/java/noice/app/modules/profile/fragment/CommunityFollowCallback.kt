/*
 * Handles the result of a community follow or unfollow request. On success it takes the first
 * FOLLOW action in the returned data, copies its value into the profile, sets skipNextUpdate and
 * posts an action event.
 */
package noice.app.modules.profile.fragment

import noice.app.enums.UserAction
import noice.app.modules.media.model.Community
import noice.app.rest.Resource
import unnamed.ActionEvent
import org.greenrobot.eventbus.EventBus
import unnamed.ResourceStatus

class CommunityFollowCallback(
    private val profile: ProfileFragment,
    private val followValue: Double) :  Function1<Resource<Community>, Unit> {
    override operator fun invoke(value: Resource<Community>) {
        if (value.status == ResourceStatus.SUCCESS) {
            if (!value.data?.userActions.isNullOrEmpty()){
                value.data?.let{
                    // The action name is matched ignoring case, and only the first match is used.
                    // If nothing matches, nothing below runs.
                    it.userActions?.find {useraction-> useraction.action.equals(UserAction.FOLLOW.action,true) }
                    ?.let {
                        // A missing actionValue is stored as 0.0.
                        profile.followValue = it.actionValue ?: 0.0
                        profile.skipNextUpdate = true
                        // 151 is posted after a follow, 152 after an unfollow
                        if (followValue > 0.0) {
                            EventBus.getDefault().post(ActionEvent(profile.user, 151))
                        } else {
                            EventBus.getDefault().post(ActionEvent(profile.user, 152))
                        }
                        // The action is stored on the user only when the user has no actions yet;
                        // an existing list is left untouched.
                        if (profile.user?.meta?.userActions.isNullOrEmpty()) {
                            (profile.user?.meta)?.userActions = ArrayList()
                            profile.user?.meta?.userActions?.add(it)
                        }
                    }
                }
            }
        }

    }

}
