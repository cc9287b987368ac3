/*
 * Request body naming a content id and its active state, which is active by default.
 */
package noice.app.modules.media.model

data class PlaylistContentRequest(
    private val contentId: String,
    private val isActive: Boolean = true
)
