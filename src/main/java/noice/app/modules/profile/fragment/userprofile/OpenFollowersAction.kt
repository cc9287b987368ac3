/*
 * Posts an OpenIndexEvent on the default EventBus carrying "OPEN_FOLLOWER", the user's id and
 * "Profile_Page"; a null user or id falls back to an empty string.
 */
package noice.app.modules.profile.fragment.userprofile

import kotlin.jvm.internal.Lambda
import noice.app.model.user.User
import noice.app.modules.indexpages.model.OpenIndexEvent
import org.greenrobot.eventbus.EventBus

internal class OpenFollowersAction(
    private val user: User?
) :
    Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke(): Unit {
        EventBus.getDefault().post(
            OpenIndexEvent(
            "OPEN_FOLLOWER",
            user?.id ?: "",
            "Profile_Page"
        ))
    }
}
