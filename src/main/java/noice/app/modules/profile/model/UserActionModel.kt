/*
 * Describes an action with an id, a mutable channel entity and a user, on top of MediaAction.
 */
package noice.app.modules.profile.model

import noice.app.model.user.User
import noice.app.modules.media.model.MediaAction
import noice.app.modules.podcast.model.Channel

data class UserActionModel(
    val id: String?,
    var entity: Channel?, val user: User?
) : MediaAction()
