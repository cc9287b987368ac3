/*
 * Header row of the queue, carrying a media source and reporting the HEADER type.
 */
package noice.app.modules.media.model

import noice.app.model.ExoNotificationData

class QueueDataHeader(
    override var mediaSource: ExoNotificationData,
) : QueueDataItem {

    override fun getType(): QueueDataItem.QueueItemType {
        return QueueDataItem.QueueItemType.HEADER
    }

}
