/*
 * Runs onLoaded first, then starts the stream for the loaded room with the stored context and
 * callback, passing null in the third slot.
 */
package unnamed

import android.content.Context
import noice.app.modules.live.model.LiveRoom

class RoomLoadedHandler(
    private val onLoaded: () -> Unit,
    private val manager: LiveStreamManager,
    private val context: Context,
    private val callback: LiveStreamManager.Callback
) : (LiveRoom) -> Unit {
    override fun invoke(room: LiveRoom) {
        onLoaded()
        manager.startStream(context, room, null, callback)
    }
}
