/*
 * Event record whose userId defaults at construction to the logged-in user's id, else the guest
 * id, else empty.
 */
package noice.app.modules.podcast.model

import noice.app.utils.PrefUtils

data class EventPost (
    val event: String,
    val payload: Payload?,
    val contentId: String = "",
    val userId: String = if (PrefUtils.isLoggedIn()) PrefUtils.getUser()?.id ?: "" else PrefUtils.getGuestId() ?: "",
    val id: Int = 0
)
