/*
 * Holds one filter entry as the API returns it, plus an isSelected flag that the view model
 * changes in place.
 */
package noice.app.utils.filter

/**
 * isSelected is a constructor property, so it counts in equals and hashCode.
 */
data class PageFilter(
    val createdAt: String?,
    val createdBy: String?,
    val criteria: String?,
    val data: Any?,
    val id: String?,
    val isActive: Boolean?,
    val page: String?,
    val title: String?,
    val updatedAt: String?,
    val updatedBy: String?,
    val viewType: String?,
    val weight: Int?,
    var isSelected: Boolean = false
)
