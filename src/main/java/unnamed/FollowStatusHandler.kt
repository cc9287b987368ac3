/*
 * Applies the follow state from a loaded Community to an audiobook detail fragment. On success it
 * takes the first user action whose name matches FOLLOW, ignoring case. It stores that action's
 * value, raises the fragment's ignore flag, posts an ActionEvent over EventBus and refreshes the
 * follow button.
 */
package unnamed

import noice.app.enums.UserAction
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.rest.Resource
import org.greenrobot.eventbus.EventBus

internal class FollowStatusHandler(private val fragment: AudioBookDetailFragment, private val mediaAction: MediaAction) : (Resource<Community>) -> Unit {
   public override fun invoke(resource: Resource<Community>) {
      onCommunityLoaded(resource)
   }

   fun onCommunityLoaded(it: Resource<Community>) {
      // Failed or empty results, and results without a follow action, leave the fragment
      // untouched.
      if (it.status == ResourceStatus.SUCCESS && !it.data?.userActions.isNullOrEmpty()) {
         val followAction: MediaAction? = it.data?.userActions?.find { entry ->
            entry.action.equals(UserAction.FOLLOW.action, true)
         }

         if (followAction != null) {
            // A follow action without a value counts as 0.0.
            this.fragment.followActionValue = followAction.actionValue ?: 0.0
            // The flag is raised before posting, so it is already set when a subscriber receives
            // the event.
            this.fragment.ignoreNextMediaAction = true
            EventBus.getDefault().post(ActionEvent(this.mediaAction, 130))
            this.fragment.updateFollowButton()

            // Keep the follow action on the channel when it has none yet.
            if (this.fragment.channel?.meta?.userActions.isNullOrEmpty()) {
               this.fragment.channel?.meta?.userActions = ArrayList()
               this.fragment.channel?.meta?.userActions?.add(followAction)
            }
         }
      }
   }
}
