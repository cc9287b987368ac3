/*
 * Common shape for queue rows: a media source plus a type that tells headers from queue entries.
 */
package noice.app.modules.media.model

import noice.app.model.ExoNotificationData

interface QueueDataItem {
    enum class QueueItemType {
        HEADER,
        QUEUE
    }

    val mediaSource: ExoNotificationData

    fun getType(): QueueItemType

}
