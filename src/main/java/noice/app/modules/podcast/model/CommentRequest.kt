/*
 * Request fields for a comment; every field has a default, and mentions defaults to an empty map.
 */
package noice.app.modules.podcast.model

data class CommentRequest(
    val type: String? = null,
    val message: String? = null,
    val parentId: String? = null,
    val mentions: MutableMap<String,MentionUser> = HashMap(),
)
