package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import noice.app.modules.live.model.LiveRoom

/**
 * Follows one room's metadata channel for the room details screen: the listener count and the
 * status as the room's metadata reports them (read by [LiveRoomLoader]).
 */
class MetaObserver(private val loader: LiveRoomLoader = LiveRoomLoader()) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun observe(
        roomId: String,
        onListenerCount: (String) -> Unit,
        onStatus: (String) -> Unit,
        onUpcoming: () -> Unit,
        onEnded: () -> Unit,
    ) {
        val room = LiveRoom(roomId)
        loader.observeRoom(room, scope) { json, isMoreRecent ->
            loader.handleRoomJson(
                room, json, isMoreRecent,
                { onListenerCount(it.toString()) }, {}, {}, {}, {}, {},
                onStatus, onUpcoming, onEnded, {}
            )
        }
    }
}
