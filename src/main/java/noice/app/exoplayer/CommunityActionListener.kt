/*
 * Handles a successfully fetched Community for the player detail fragment, routing it by the type
 * string. "catalog" replaces the fragment's community and "user" becomes the user's meta; both set
 * skipNextEvent and post an ActionEvent with code 130 on the default EventBus.
 */
package noice.app.exoplayer

import noice.app.enums.UserAction
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction

import unnamed.ActionEvent
import unnamed.BooleanCallback
import org.greenrobot.eventbus.EventBus

class CommunityActionListener(
    private val type: String,
    private val fragment: PlayerDetailFragment,
    private val mediaAction: MediaAction,
    private val userAction: String
) : BooleanCallback<Community> {

    override fun onSuccess(response: Community) {
        if (type == "catalog") {
            fragment.community = response
            fragment.skipNextEvent = true
            EventBus
                .getDefault()
                .post(
                    ActionEvent(
                        mediaAction,
                        130
                    )
                )
        } else if (type == "user") {
            fragment.user?.meta = response
            fragment.skipNextEvent = true
            EventBus
                .getDefault()
                .post(
                    ActionEvent(
                        mediaAction,
                        130
                    )
                )
        } else {
            // Any type other than "catalog" or "user" goes through setCommunityMeta, with no flag
            // set and no event posted.
            fragment.setCommunityMeta(response)
        }

        // Runs for every type; FOLLOW passes false, any other action passes true.
        fragment.updateFollowUi(userAction != UserAction.FOLLOW.action)
    }
}
