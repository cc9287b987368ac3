/*
 * Groups four private nullable strings: content, playlist, id and creation time.
 */
package noice.app.modules.media.model

data class AddedContent(
    private var contentId: String? = null,
    private var createdAt: String? = null,
    private var id: String? = null,
    private var playlistId: String? = null
)
