/*
 * Wraps a list of EventPost items so they travel as one value.
 */
package noice.app.model.eventbus

import noice.app.modules.podcast.model.EventPost

data class PostAction(
    val events: List<EventPost>
)
