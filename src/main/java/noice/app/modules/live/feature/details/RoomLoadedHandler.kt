/*
 * Merges a freshly loaded LiveRoom into state with two updates, first the cover photo and then
 * description, title and pinned comment. The second update reads state again, so it keeps the
 * cover written by the first.
 */
package noice.app.modules.live.feature.details

import kotlin.jvm.internal.Lambda
import noice.app.modules.live.model.LiveRoom

class RoomLoadedHandler(private val model: RoomDetailsViewModel) : Lambda<Unit>(1),
    Function1<LiveRoom, Unit> {
  override fun invoke(
    room: LiveRoom
  ) {
    // The cover photo is only replaced when the incoming one is non-empty and differs from the current one
    room.data?.coverPhotoUrl.takeUnless { it.isNullOrEmpty() || it == model.state.value.room?.data?.coverPhotoUrl
        }
        ?.also {
          model.updateState(
              model.state.value.let { state ->
                state.copy(
                    room = model.state.value.room?.run {
                      // Example: with current cover a.jpg and incoming b.jpg, data is copied with
                      // b.jpg; if state's room has no data, it stays null.
                      val updatedRoomData = model.state.value.room?.data?.copy(coverPhotoUrl = it)
                      copy(data = updatedRoomData)
                    }
                )
              }
          )
        }
    
    // Inside run, room still refers to the parameter, so these three fields come from the incoming
    // room. If state holds no room, nothing changes.
    model.updateState(
        model.state.value.run {
          copy(
              room = model.state.value.room?.run {
                copy(
                    description = room.description,
                    title = room.title,
                    pinnedComment = room.pinnedComment
                )
              }
          )
        }
    )
  }
}
