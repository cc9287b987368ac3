/*
 * Wraps a Content as a queue-type playlist row. Two rows are equal, and hash alike, when their
 * content ids match, whatever else differs.
 */
package noice.app.modules.media.model

import noice.app.modules.podcast.model.Content

class PlayListData(
    override var content: Content
) : PlayListDataItem {

    override fun getType(): PlayListDataItem.ItemType {
        return PlayListDataItem.ItemType.QUEUE
    }

    override fun equals(other: Any?): Boolean {
        return if (other is PlayListData) {
            content.id == other.content.id
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return content.id.hashCode()
    }
}
