/*
 * A queue row holding a media source and an active flag. Each instance gets a random UUID by
 * default, so its identity rests on uniqueId rather than on the media it holds.
 */
package noice.app.modules.media.model

import java.util.UUID
import noice.app.model.ExoNotificationData

class QueueData(
    override var mediaSource: ExoNotificationData,
    var active: Boolean = false,
    var uniqueId : String = UUID.randomUUID().toString()
) : QueueDataItem {


    override fun getType(): QueueDataItem.QueueItemType {
        return QueueDataItem.QueueItemType.QUEUE
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as QueueData

        // Two rows for the same media stay unequal unless the same uniqueId is passed in.
        return uniqueId == other.uniqueId
    }

    override fun hashCode(): Int {
        return uniqueId.hashCode()
    }

}
