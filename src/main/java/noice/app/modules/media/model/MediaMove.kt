/*
 * Pairs a position, defaulting to 0, with optional notification data.
 */
package noice.app.modules.media.model

import noice.app.model.ExoNotificationData

class MediaMove(
    val position : Int = 0,
    val notificationData: ExoNotificationData?= null
) {
}
