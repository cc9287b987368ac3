/*
 * Bundles an action string, a nullable episode and a community that can be reassigned later.
 */
package noice.app.modules.dashboard.home.model

import noice.app.modules.media.model.Community
import noice.app.modules.podcast.model.Content

data class UserActionEvent(
    private val action: String,
    val episode: Content?,
    var community: Community?
)
