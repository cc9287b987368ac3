/*
 * Mutable paging counts (guest, total, offset, limit), all nullable and defaulting to null.
 */
package noice.app.model.generics

data class BaseModelMeta
    (
    var guestCount: Int? = null,
    var totalCount: Int? = null,
    var offset: Int? = null,
    var limit: Int?= null
)
