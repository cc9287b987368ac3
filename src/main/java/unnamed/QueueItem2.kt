package unnamed

import noice.app.model.ExoNotificationData

/**
 * A request to the play queue, built by PlayQueueBuilder and handed to the player service:
 * [items] to add, whether they go to the manual queue ([isManual]) or the automatic one, whether the
 * queue is cleared first ([isClear]), the first item played at once ([isPlayFirst]), the automatic
 * items replaced ([isAutoReplace]), and whether [limit] more contents of the catalog are fetched after
 * them ([isFetchable]) for [pageSource].
 */
open class QueueItem2(
    val items: List<ExoNotificationData>,
    val isManual: Boolean = false,
    val isClear: Boolean = false,
    val isPlayFirst: Boolean = false,
    val isAutoReplace: Boolean = false,
    val isFetchable: Boolean = false,
    val limit: Int = 0,
    val pageSource: String? = null,
)
