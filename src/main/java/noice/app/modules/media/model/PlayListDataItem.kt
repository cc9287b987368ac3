/*
 * Contract for playlist rows: each exposes its Content and whether it is a header or a queue
 * entry.
 */
package noice.app.modules.media.model

import noice.app.modules.podcast.model.Content

interface PlayListDataItem {
    enum class ItemType {
        HEADER,
        QUEUE
    }
    val content: Content
    fun getType(): ItemType
}
