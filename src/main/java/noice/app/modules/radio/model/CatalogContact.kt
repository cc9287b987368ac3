package noice.app.modules.radio.model

/**
 * The contact part of a catalog's RSS data (the catalog's "data" JSON): its website link, the
 * airing schedule (comma separated) and the credited authors with their roles. Read as properties
 * or through the get* forms some screens use.
 */
data class CatalogContact(
    val link: String? = null,
    @get:JvmName("scheduleValue")
    val schedule: String? = null,
    @get:JvmName("authorsValue")
    val authors: List<Author>? = null,
    val wowzaUrl: String? = null,
    val donationUrl: String? = null,
    val copyright: String? = null
) {
    fun getWebsite(): String? = link

    fun getSchedule(): String? = schedule

    fun getAuthors(): List<Author>? = authors

    /** One credited person: a name and a role (host, narrator ...). */
    data class Author(
        @get:JvmName("nameValue")
        val name: String? = null,
        @get:JvmName("roleValue")
        val role: String? = null
    ) {
        fun getAuthorName(): String? = name

        fun getRole(): String? = role
    }
}
