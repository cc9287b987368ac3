/*
 * Holds the nullable entity id and type posted when logging a search event.
 */
package noice.app.modules.search.model

data class SearchEventRequest(
    val entityId: String?,
    val entityType: String?
)
