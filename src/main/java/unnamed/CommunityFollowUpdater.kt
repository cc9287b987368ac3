/*
 * After a community fetch succeeds, it finds the follow action by a case-insensitive match, copies
 * its value into the fragment and redraws the follow button. It also seeds the catalog meta's
 * action list with that action.
 */
package unnamed

import noice.app.enums.UserAction
import noice.app.modules.media.model.Community
import noice.app.rest.Resource

class CommunityFollowUpdater(
    private val fragment: EpisodeDetailFragment,
) : (Resource<Community>?) -> Unit {

    override fun invoke(resource: Resource<Community>?) {
        val community = resource?.data
        // A failed status, a null resource or a null action list returns without changing
        // anything.
        if (resource?.status != ResourceStatus.SUCCESS || community?.userActions == null) {
            return
        }

        val followAction = community.userActions?.firstOrNull {
            it.action.equals(UserAction.FOLLOW.action, ignoreCase = true)
        } ?: return

        if (followAction.actionValue == null) {
            return
        }

        fragment.followValue = followAction.actionValue!!
        fragment.updateFollowButton()

        // A list that is already non-empty is kept unchanged, and a null catalogMeta makes these
        // safe calls do nothing.
        if (fragment.content?.catalogMeta?.userActions.isNullOrEmpty()) {
            fragment.content?.catalogMeta?.userActions = ArrayList()
            fragment.content?.catalogMeta?.userActions?.add(followAction)
        }
    }
}
