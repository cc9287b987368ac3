package unnamed

import noice.app.model.ExoNotificationData

/**
 * A queue request that acts on items already queued: [action] "REMOVE_ITEMS" removes [items],
 * "MOVE_ITEM" moves the first of them to [index] (counted after the playing head), "SWIPE_MEDIA_PLAYER"
 * drops the items before the first of them (the full player's swipe).
 */
class ActionQueueItem(
    items: List<ExoNotificationData>,
    val action: String,
    val index: Int = 0,
) : QueueItem2(items)
