/*
 * Starts the media service with the given queue item, then runs the activity's post-start
 * handling, in that order.
 */
package noice.app.exoplayer

import noice.app.player.service.MediaService
import unnamed.QueueItem2

class StartServiceAction(private val activity: BasePlayerActivity, private val queueItem: QueueItem2?) :
    Function0<Unit> {
    override fun invoke() {
        MediaService.start(activity.applicationContext, queueItem)
        onMediaServiceStarted(activity)
    }
}
