/*
 * Closed set of live-room session states: Idle and Stopped carry no data, while New and
 * StartService carry the room.
 */
package noice.app.modules.live.stream.common

import noice.app.model.ExtraData
import noice.app.modules.live.model.LiveRoom

sealed interface Session {
    object Idle : Session

    data class New(
        val room: LiveRoom,
        val extraData: ExtraData?,
    ) : Session

    data class StartService(
        val room: LiveRoom,
    ) : Session

    object Stopped : Session
}
