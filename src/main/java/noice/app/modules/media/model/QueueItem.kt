/*
 * Identifies one queue entry by an optional id, as used inside QueueObject.
 */
package noice.app.modules.media.model

data class QueueItem(
    val id : String?
)
