package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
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
        scope.coroutineContext.cancelChildren()
        val room = LiveRoom(roomId)
        // Stopping leaves the room channel subscribed: the live room may be using it.
        loader.observeRoom(room, scope, onScopeEndedUnsubscribe = { false }) { json, isMoreRecent ->
            loader.handleRoomJson(
                room, json, isMoreRecent,
                { onListenerCount(it.toString()) }, {}, {}, {}, {}, {},
                onStatus, onUpcoming, onEnded, {}
            )
        }
    }

    /** Stops following the current room; [observe] may be called again afterwards. */
    fun stop() {
        scope.coroutineContext.cancelChildren()
    }
}
