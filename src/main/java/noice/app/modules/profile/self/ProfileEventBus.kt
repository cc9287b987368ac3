/*
 * Sealed set of profile events: four cases carry no data, while play clicks carry the tapped
 * Content and edits carry a User that may be null.
 */
package noice.app.modules.profile.self

import noice.app.model.user.User
import noice.app.modules.podcast.model.Content

sealed interface ProfileEventBus {
    object Refresh : ProfileEventBus
    object Retry : ProfileEventBus
    data class EpisodePlayClick(val content: Content) : ProfileEventBus
    object BackPressed : ProfileEventBus
    object Logout : ProfileEventBus
    data class ProfileEdited(val user: User?) : ProfileEventBus
}
