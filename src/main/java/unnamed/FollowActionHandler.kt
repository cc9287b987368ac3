/*
 * Applies a successful follow result to a channel podcast fragment: the first user action matching
 * the follow action, ignoring case, sets the fragment's follow value and skip flag, is announced
 * through an EventBus ActionEvent, refreshes the follow button, and seeds an empty channel action
 * list.
 */
package unnamed

import noice.app.enums.UserAction
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.rest.Resource
import org.greenrobot.eventbus.EventBus

class FollowActionHandler (
    private val fragment: ChannelPodcastFragment,
    private val action: MediaAction
):Function1<Resource<Community>, Unit>{
    override fun invoke(communityResource: Resource<Community>){
        // Any other status changes nothing.
        if (communityResource.status == ResourceStatus.SUCCESS) {

            if (!communityResource.data?.userActions.isNullOrEmpty()) {

                // This local shadows the constructor's action, which is why the event below names
                // this.action.
                val action = communityResource.data?.userActions?.firstOrNull {
                    it.action.equals(
                        UserAction.FOLLOW.action,
                        true
                    )
                }
                if (action != null) {
                    // A null action value becomes 0.0.
                    fragment.followValue = action.actionValue ?: 0.0
                    fragment.skipFollowUpdate = true

                    EventBus.getDefault().post(
                        ActionEvent(
                            if (fragment.fromPopup) fragment.mediaActionFromPopup else this.action,
                            130
                        )
                    )

                    fragment.updateFollowButton()
                    if (fragment.channel?.meta?.userActions.isNullOrEmpty()) {
                        fragment.channel?.meta?.userActions = ArrayList()
                        fragment.channel?.meta?.userActions?.add(action)
                    }
                }
            }
        }
    }
}
