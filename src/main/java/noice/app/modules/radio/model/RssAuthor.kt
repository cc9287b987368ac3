package noice.app.modules.radio.model

/** One row of a catalog's credits from its RSS feed: the joined names and the role they share. */
data class RssAuthor(
    val name: String?,
    val role: String?
)
