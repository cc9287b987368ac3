/*
 * Accepts a nullable RoomData and ignores it; it serves as handleRoomJson's room data callback.
 */
package noice.app.modules.live.feature.details

import kotlin.jvm.internal.Lambda
import noice.app.modules.live.model.RoomData

object RoomDataSink : Lambda<Unit>(1), Function1<RoomData?, Unit> {
    override fun invoke(roomData: RoomData?) {}
}
